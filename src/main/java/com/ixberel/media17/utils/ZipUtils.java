/*
 * Unpacks zip archives into a target directory. Each public method opens a ZipFile and walks its
 * entries, skipping any whose canonical path falls outside the target. It makes directory entries
 * with mkdir and streams file entries through a 1 KB buffer into the file that buildEntryFile
 * resolves. Names are re-read by taking their ISO-8859-1 bytes and decoding them as GB2312. Errors
 * are logged, not thrown, so the first failure ends the run and leaves files already written.
 */
package com.ixberel.media17.utils;

import com.fenvolor.core.utils.log.LogDog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtils {
    /**
     * Compares canonical paths, which resolve ".." and existing symbolic links. Appending the
     * separator stops "/out2/x" from passing for base "/out". An IOException here reaches the
     * caller's catch and ends extraction.
     */
    private static boolean isInsideDirectory(String baseDir, String entryName) throws IOException {
        // Resolving "." under baseDir gives baseDir's own canonical form, so an entry naming the
        // base itself still matches.
        final String basePath = new File(baseDir, ".").getCanonicalPath();
        final String entryPath = new File(baseDir, entryName).getCanonicalPath();
        return entryPath.equals(basePath) || entryPath.startsWith(basePath + File.separator);
    }

    /**
     * Appends each directory segment under entryBaseName, creates missing directories with mkdirs,
     * and returns the last segment's File without creating it. For example, "a/b/c.txt" under
     * "/out" makes "/out/a/b" and returns "/out/a/b/c.txt". A name with no "/" creates no
     * directories.
     */
    public static File buildEntryFile(String entryBaseName, String zipEntryName) {
        String[] filePaths = zipEntryName.split("/");
        File contentFile = new File(entryBaseName);
        if(filePaths.length > 1) {
            for(int k = 0; k < filePaths.length - 1; k++) {
                String dir = filePaths[k];

                try {
                    // Treats the segment's chars as ISO-8859-1 bytes and decodes them as GB2312.
                    // If a charset is unsupported, this is logged and the segment is kept
                    // unchanged.
                    dir = new String(dir.getBytes("8859_1"), "GB2312");
                } catch (UnsupportedEncodingException e) {
                    LogDog.instance.logThrowable(e);
                }

                contentFile = new File(contentFile, dir);
            }

            if(!contentFile.exists()) {
                contentFile.mkdirs();
            }

            String fileName = filePaths[filePaths.length - 1];

            try {
                fileName = new String(fileName.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                LogDog.instance.logThrowable(e);
            }

            contentFile = new File(contentFile, fileName);
            return contentFile;
        } else {
            String fileName = null;

            try {
                fileName = new String(zipEntryName.getBytes("8859_1"), "GB2312");
            } catch (UnsupportedEncodingException e) {
                LogDog.instance.logThrowable(e);
            }

            contentFile = new File(contentFile, fileName);
            return contentFile;
        }
    }

    /**
     * Extracts the zip entries into entryBaseName + prefix, skipping macOS metadata entries.
     */
    public static void extractAllEntries(File zipFile, final String entryBaseName, final String prefix) {
        ZipFile compressedFile = null;

        try {
            compressedFile = new ZipFile(zipFile);

            Enumeration entries = compressedFile.entries();
            final byte[] buffer = new byte[1024];

            while (entries.hasMoreElements()) {
                final ZipEntry entry = (ZipEntry) entries.nextElement();

                // A substring test on the full name, so everything under a "__MACOSX" folder and
                // any name containing ".DS_Store" is dropped.
                if (entry.getName().contains("__MACOSX") || entry.getName().contains(".DS_Store")) {
                    continue;
                }

                if (!isInsideDirectory(entryBaseName + prefix, entry.getName())) {
                    continue;
                }

                if (!entry.isDirectory()) {
                    // Opened outside the try-with-resources, so it is closed by hand. On failure
                    // it is closed in the catch, any close error is attached as suppressed, and
                    // the original error goes on to the outer catch. On success it is closed after
                    // the copy.
                    final OutputStream output = new BufferedOutputStream(
                            new FileOutputStream(buildEntryFile(entryBaseName + prefix, entry.getName())));
                    try (final InputStream input = new BufferedInputStream(compressedFile.getInputStream(entry))) {
                        int len;

                        // read returns -1 at the end of the entry. Only len bytes are written, so
                        // a short final read leaves out stale buffer bytes.
                        while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                            output.write(buffer, 0, len);
                        }

                    } catch (final Throwable t) {
                        try {
                            output.close();
                        } catch (final Throwable x) {
                            t.addSuppressed(x);
                        }

                        throw t;
                    }

                    output.close();
                } else {
                    // mkdir creates only the last level, so the parent must already exist, for
                    // example from buildEntryFile's mkdirs or an earlier directory entry.
                    String dirName = entryBaseName + prefix + "/" + entry.getName();
                    dirName = new String(dirName.getBytes("8859_1"), "GB2312");
                    final File d = new File(dirName);
                    d.mkdir();
                }
            }

            // Closing again in finally has no effect on an already closed ZipFile.
            compressedFile.close();

        } catch (final Exception e) {
            LogDog.instance.logThrowable(e);

        } finally {
            if (null != compressedFile) {
                try {
                    compressedFile.close();

                } catch (final Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        }
    }

    /**
     * Extracts only the entry named match (or every entry when match is null) into baseDir.
     */
    public static void extractMatchingEntries(File zipFile, String baseDir, String match) {
        ZipFile compressFiles = null;

        try {
            compressFiles = new ZipFile(zipFile);
            Enumeration enumeration = compressFiles.entries();
            byte[] buffer = new byte[1024];

            // The outer loop runs once: when the entries run out, the archive is closed and break
            // leaves it.
            while(true) {
                while(enumeration.hasMoreElements()) {
                    ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();

                    if (!isInsideDirectory(baseDir, zipEntry.getName())) {
                        continue;
                    }

                    // Directory entries are made whether or not they match, so a filtered run
                    // still builds the whole directory tree. match must equal the full entry name,
                    // folders included, such as "assets/a.png".
                    if (zipEntry.isDirectory()) {
                        // baseDir is joined to the name with no separator, so it needs a trailing
                        // separator for the directory to land inside it.
                        String dirName = baseDir + zipEntry.getName();
                        dirName = new String(dirName.getBytes("8859_1"), "GB2312");
                        File directory = new File(dirName);
                        directory.mkdir();
                    } else if (match == null || match.equals(zipEntry.getName())) {
                        OutputStream os = new BufferedOutputStream(new FileOutputStream(buildEntryFile(baseDir, zipEntry.getName())));

                        try (InputStream is = new BufferedInputStream(compressFiles.getInputStream(zipEntry))) {
                            int readLen;
                            while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                                os.write(buffer, 0, readLen);
                            }
                        } catch (Throwable t) {
                            try {
                                os.close();
                            } catch(Throwable x) {
                                t.addSuppressed(x);
                            }
                            throw t;
                        }
                        os.close();
                    }
                }

                compressFiles.close();
                break;
            }
        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        } finally {
            if(null != compressFiles) {
                try {
                    compressFiles.close();
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        }
    }

    /**
     * Same flow as extractAllEntries but with no metadata filter and no prefix: every entry inside
     * baseDir is extracted.
     */
    public static void extractAll(File zipFile, String baseDir) {
        ZipFile compressFiles = null;

        try {
            compressFiles = new ZipFile(zipFile);
            Enumeration enumeration = compressFiles.entries();
            byte[] buffer = new byte[1024];

            while(enumeration.hasMoreElements()) {
                ZipEntry zipEntry = (ZipEntry)enumeration.nextElement();
                if (!isInsideDirectory(baseDir, zipEntry.getName())) {
                    continue;
                }
                if (!zipEntry.isDirectory()) {
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(buildEntryFile(baseDir, zipEntry.getName())));

                    try (InputStream is = new BufferedInputStream(compressFiles.getInputStream(zipEntry))) {
                        int readLen;
                        while ((readLen = is.read(buffer, 0, 1024)) != -1) {
                            os.write(buffer, 0, readLen);
                        }
                    } catch (Throwable t) {
                        try {
                            os.close();
                        } catch(Throwable x) {
                            t.addSuppressed(x);
                        }
                        throw t;
                    }
                    os.close();
                } else {
                    String dirName = baseDir + zipEntry.getName();
                    dirName = new String(dirName.getBytes("8859_1"), "GB2312");
                    File directory = new File(dirName);
                    directory.mkdir();
                }
            }
            compressFiles.close();

        } catch (Exception e) {
            LogDog.instance.logThrowable(e);
        } finally {
            if(null != compressFiles) {
                try {
                    compressFiles.close();
                } catch (Exception e) {
                    LogDog.instance.logThrowable(e);
                }
            }
        }
    }

}
