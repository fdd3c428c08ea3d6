/*
 * Builds a fractal controller whose control panel and view defaults come from an XML parameter
 * file read by ParamFileAnalyzer. Parsing failures are not thrown. They are recorded in static
 * fields shared by every instance, and each construction resets those fields first, so isError and
 * getErrorMessage describe the most recent construction.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.gui.controls.FractalControlPanel;
import cz.obderen.fractor3.xml.ParamFileAnalyzer;

import java.io.File;

/**
 * Controller umozinujici tvorbu vlastnich fraktalu prostrednictvim XML
 */
public class XMLFractalController extends DefaultFractalController
{
    private static boolean error = false;
    private static String message = null;

    public XMLFractalController(Fractal fractal) throws Exception
    {
        // The default file is fractals/user/<fractal name>/param.xml, resolved relative to the
        // working directory.
        this(fractal, "fractals"+File.separator+"user"+File.separator+fractal.getName()+File.separator+"param.xml");
    }

    public static boolean isError()
    {
        return error;
    }

    public static String getErrorMessage()
    {
        return message;
    }

    public static void resetError()
    {
        message = null;
        error = false;
    }

    public XMLFractalController(Fractal fractal, String xmlPath)
    {
        super(fractal);
        resetError();
        try
        {
            ParamFileAnalyzer analyzer = new ParamFileAnalyzer(xmlPath);
            FractalControlPanel panel = new FractalControlPanel();
            analyzer.fill(panel);
            // These steps run in order, and an exception at any of them skips the rest, so earlier
            // settings such as the panel may already be applied.
            super.setControlPanel(panel);
            super.setMSetViewDefaults(analyzer.getMSetViewDefaults());
            super.setJSetViewDefaults(analyzer.getJSetViewDefaults());
        }
        catch(Exception e)
        {
            // The message holds the path on its first line and the exception's message on the
            // next.
            message = "XML file parsing error: "+xmlPath+"\n"+e.getMessage();
            error = true;
        }
    }
}
