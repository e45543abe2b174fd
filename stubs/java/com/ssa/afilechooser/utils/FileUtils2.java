// Stand-in for the file chooser's FileUtils2 (com.ssa.afilechooser.utils): a plain stand-in written from this app's
// callers (AddDepartureRequestActivity). mFileFileterBySuffixs holds the suffixes FileChooserActivity2 lists.
package com.ssa.afilechooser.utils;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FileUtils2 {

    public static final FileFilterBySuffixs mFileFileterBySuffixs = new FileFilterBySuffixs();

    /** Accepts files whose name ends with one of the suffixes set last ("doc|pdf"); with none set, every file. */
    public static class FileFilterBySuffixs implements FileFilter {

        private final List<String> suffixs = new ArrayList<>();

        public void acceptSuffixs(String suffixs) {
            this.suffixs.clear();
            for (String suffix : suffixs.split("\\|")) {
                if (!suffix.trim().isEmpty()) {
                    this.suffixs.add("." + suffix.trim().toLowerCase(Locale.ROOT));
                }
            }
        }

        @Override
        public boolean accept(File file) {
            if (!file.isFile()) {
                return false;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : suffixs) {
                if (name.endsWith(suffix)) {
                    return true;
                }
            }
            return suffixs.isEmpty();
        }
    }
}
