/*
 * Saves and restores a CPUFractalPlugin's state through a private Serializable holder.
 * createSaveObject gathers the fractal, appearance, gradient data, title, parameters, J-set frame
 * ID, rendered image, and the model's value and escape arrays. set pushes them back into a
 * plugin's model, gradient dialog and control panel.
 */
package cz.obderen.fractor3.fractal;

import cz.obderen.fractor3.gui.CPUFractalPluginControlPanel;
import cz.obderen.fractor3.gui.gradienteditor.ColorData;
import cz.obderen.fractor3.gui.gradienteditor.GradientEditorDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.imageio.ImageIO;

public final class CPUFractalPluginSerializer
{
	/*
	 * So that we are able to save here locally stored variables
	 */
	private static class SaveObject implements Serializable
	{
		private static final long serialVersionUID = 42L;
		
		private Fractal fractal = null;
		private Appearance appearance = null;
		private ColorData colorData = null;
		private String title = null;
		private FractalModelParameters parameters = null;
		private long jSetID = -1;
		private byte[] image = null;
	
		private double[][] valueArray = null;
		private boolean[][] escapeArray = null;
		
		private SaveObject(
				Fractal fractal,
				Appearance app,
				ColorData colorData,
				String title,
				FractalModelParameters param,
				long jSetID,
				BufferedImage image,
				double[][] valueArray,
				boolean[][] escapeArray)
		{
			this.fractal = fractal;
			appearance = app;
			this.colorData = colorData;
			this.title = title;
			parameters = param;
			this.jSetID = jSetID;
			
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			try
			{
				ImageIO.write(image, "png", bos);
				bos.flush();
				this.image = bos.toByteArray();
				bos.close();
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			this.valueArray = valueArray;
			this.escapeArray = escapeArray;
		}
		
		/**
		 * Decodes the stored PNG bytes, returning null if reading fails with an IOException.
		 */
		public BufferedImage getImage()
		{
			ByteArrayInputStream bis = new ByteArrayInputStream(image);
			BufferedImage img = null;
			try
			{
				img = ImageIO.read(bis);
			}
			catch(IOException e)
			{
				e.printStackTrace();
			}
			return img;	
		}
	}
	
	
	/**
	 * Any exception while collecting state is printed, and null is returned instead of a save
	 * object.
	 */
	public static Serializable createSaveObject(CPUFractalPlugin plugin)
	{
		FractalViewModel model = plugin.getFractalViewModel();
		try
		{
			return new SaveObject(
					model.getFractal(),
					model.getAppearance(),
					plugin.getGradientDialog().getData(),
					plugin.getTitle(),
					model.getFractalModelParameters(),
					plugin.getJSetID(),
					plugin.getImage(),
					model.getValueArray(),
					model.getEscapeArray());
		}
		catch(Exception e)
		{
			System.out.println("plugin save error "+e.getMessage()); 
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Returns false for anything that is not a SaveObject, null included, and leaves the plugin
	 * untouched. The value arrays and parameters are set before checkImageSize and setImage run.
	 * The gradient dialog and the model receive the same Appearance object, and setTitle also
	 * renames the dialogs.
	 */
	public static boolean set(Serializable saveObject, CPUFractalPlugin p)
	{
		if(!(saveObject instanceof SaveObject)) return false;
		
		SaveObject sObj = (SaveObject)saveObject;
		FractalViewModel model = p.getFractalViewModel();
		model.setValueArray(sObj.valueArray);
		model.setEscapeArray(sObj.escapeArray);
		model.setFractalModelParameters(sObj.parameters);
		model.checkImageSize();
		model.setImage(sObj.getImage());
		p.setFractal(sObj.fractal);
		GradientEditorDialog d = p.getGradientDialog();
		d.setData(sObj.colorData);
		Appearance app = sObj.appearance;
		d.setAppearance(app);
		model.setAppearance(app);
		p.setTitle(sObj.title);
		
		p.setJSetID(sObj.jSetID);
		((CPUFractalPluginControlPanel)p.getControlPanel()).updateViewTextFields();
		
		return true;
	}
}
