/*
 * Turns a wildcard into an anchored regular expression once, in the constructor, and matches whole
 * file names against it.
 */
package com.elrorio.inet.file;

import java.util.regex.Pattern;

/**
 * Accepts the files whose name matches a wildcard pattern ('*' any run of characters, '?' one character).
 */
public class NameFilter implements FileFilter2 {
    private final Pattern pattern;

    public NameFilter(String wildcard) {
        StringBuffer regex = new StringBuffer();
        for (int i = 0; i < wildcard.length(); i++) {
            char c = wildcard.charAt(i);
            if (c == '*')
                regex.append(".*");
            else if (c == '?')
                regex.append('.');
            else
                regex.append(Pattern.quote(String.valueOf(c)));
        }
        // DOTALL lets '*' and '?' match line breaks too.
        pattern = Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    public boolean accept(FileNode file) {
        return accept(file.getFilename());
    }

    public boolean accept(String filename) {
        // matches() needs the whole name: "a?.log" accepts "ab.log" but not "abc.log".
        return pattern.matcher(filename).matches();
    }
}
