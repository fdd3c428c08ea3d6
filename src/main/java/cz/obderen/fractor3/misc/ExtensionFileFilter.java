/*
 * Swing file-chooser filter that accepts directories and files whose text after the last dot
 * equals the given extension, ignoring case.
 */
package cz.obderen.fractor3.misc;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class ExtensionFileFilter extends FileFilter {

    static final long serialVersionUID = 42L;
    private String ext;
    private String description;

    public ExtensionFileFilter(String ext, String description) {
        this.ext = ext;
        this.description = description;
    }

    public boolean accept(File f) {
        String postfix = f.getName();
        // Without a dot lastIndexOf gives -1, so the whole name is compared and a file named just
        // like the extension is accepted.
        int lastdot = postfix.lastIndexOf(".");
        postfix = postfix.substring(lastdot + 1, postfix.length());

        if (postfix.equalsIgnoreCase(ext) || f.isDirectory()) {
            return true;
        }
        return false;
    }

    public String getDescription() {
        return description;
    }
}
