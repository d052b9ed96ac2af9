/*
 * Edits entries of an existing zip archive by mounting it as a java.nio zip FileSystem and
 * applying the ordinary Files operations to paths inside it. Each public method first throws
 * IllegalArgumentException for a missing archive. It then opens a fresh file system, works on one
 * path and closes it, which is when the zip provider writes changes back to the file. Failures
 * while opening or working are shown through Messages rather than thrown, so callers see them only
 * through a false or empty result where there is one.
 */
package util.zip;

import file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.InvalidPathException;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import message.Messages;

import org.openide.util.Exceptions;

public class ZipEditorImpl implements ZipEditor {
    /**
     * Refilled by initZipOptions at the start of every public operation.
     */
    private Map<String, String> zipOptions;

    /**
     * @throws java.lang.IllegalArgumentException if zipName does not exist
     */
    @Override
    public boolean deleteZipEntry(String zipName, String zipPath) {
        // Becomes true only after the entry is deleted; any caught failure leaves it false.
        boolean result = false;

        if (!FileUtils.exists(zipName)) {
            throw new IllegalArgumentException("Cannot remove entry from zip file '"
                    + zipName + "'");
        }

        if (!FileUtils.exists(zipName)) {
            return false;
        }

        initZipOptions();

        // Try-with-resources closes the archive on every path, which commits the deletion. A null
        // file system means opening failed and was already reported.
        try (FileSystem zipfs = openZipFileSystem(zipName)) {
            if (zipfs == null) {
                return false;
            }
            Path pathInZipfile = zipfs.getPath(zipPath);
            // Throws NoSuchFileException for an absent entry and DirectoryNotEmptyException, an
            // IOException, for a directory that still holds entries.
            Files.delete(pathInZipfile);
            result = true;
        } catch (NoSuchFileException ex) {
            Messages.showError("No file '" + zipPath + "' from '" + zipName + "'\n" + ex);

        } catch (IOException ex) {
            Messages.showError("IO Problem deleting entry '" + zipPath + "' from '" + zipName + "'\n" + ex);
        }

        return result;
    }

    /**
     * @throws java.lang.IllegalArgumentException if zipName does not exist
     */
    @Override
    public void addFileToZip(String zipName, String zipPath, File file) {

        if (!FileUtils.exists(zipName)) {
            throw new IllegalArgumentException("Cannot add to zip file '"
                    + zipName + "'");
        }

        // The source must exist on disk; null is rejected before file.getPath() would be called.
        if (file == null || !FileUtils.exists(file.getPath())) {
            throw new IllegalArgumentException("Cannot add file to zip file '"
                    + zipName + "'");
        }

        initZipOptions();

        FileSystem zipfs = null;
        try {
            try {
                zipfs = openZipFileSystem(zipName);
                if (zipfs == null) {
                    return;
                }
                Path source = Paths.get(file.getPath());
                // zipPath is joined by plain concatenation, so it needs its own trailing
                // separator: "docs/" with notes.txt gives "docs/notes.txt", but "docs" gives
                // "docsnotes.txt".
                Path target = zipfs.getPath(zipPath + file.getName());
                // Copy a file into the zip file path
                Files.copy(source, target);
            } finally {
                // Closing writes the copied entry into the archive. Files.copy without options
                // fails with FileAlreadyExistsException, reported below, when the entry already
                // exists.
                if (zipfs != null) {
                    zipfs.close();
                }
            }
        } catch (NoSuchFileException ex) {
            Messages.showError("No file\n" + ex);
        } catch (IOException ex) {
            Messages.showError("Could not add '" + file.getName() + "' to '"
                    + zipName + "'\n" + ex);
        }
    }

    /**
     * @throws java.lang.IllegalArgumentException if zipName does not exist
     */
    @Override
    public void createZipDirectory(String zipName, String zipPath) {
        if (!FileUtils.exists(zipName)) {
            throw new IllegalArgumentException("Cannot add to zip file '"
                    + zipName + "'");
        }

        initZipOptions();

        FileSystem zipfs = null;
        try {
            try {
                zipfs = openZipFileSystem(zipName);
                if (zipfs == null) {
                    return;
                }
                Path path = zipfs.getPath(zipPath);
                // Fails with an IOException, shown to the user, when the parent directory is
                // missing inside the archive or the path already exists.
                Files.createDirectory(path);
            } finally {
                if (zipfs != null) {
                    zipfs.close();
                }
            }
        } catch (NoSuchFileException ex) {
            Messages.showError("No file\n" + ex);
        } catch (IOException ex) {
            Messages.showError("Could not add path '" + zipPath + "' to '"
                    + zipName + "'\n" + ex);
        }
    }

    /**
     * @throws java.lang.IllegalArgumentException if zipName does not exist
     */
    @Override
    public List<String> readZipEntryLines(String zipName, String zipPath) {

        if (!FileUtils.exists(zipName)) {
            throw new IllegalArgumentException("Cannot read from zip file '" + zipName + "'");
        }

        // Stays empty when the entry cannot be read.
        List<String> result = new ArrayList<>();

        initZipOptions();

        FileSystem zipfs = null;
        try {
            zipfs = openZipFileSystem(zipName);
            if (zipfs == null) {
                return result;
            }
            Path source = zipfs.getPath(zipPath);
            // Reads the whole entry as UTF-8, one element per line with terminators removed. A
            // missing entry throws NoSuchFileException, and the empty list is returned.
            result = Files.readAllLines(source, Charset.forName("UTF-8"));
            zipfs.close();
        } catch (IOException | IllegalArgumentException ioe) {
            Messages.showError("Could not create file system for '" + zipPath + "' from '" + zipName + "'\n" + ioe);
        } finally {
            if (zipfs != null) {
                try {
                    zipfs.close();
                } catch (IOException ex) {
                    Exceptions.printStackTrace(ex);
                }
            }
        }
        return result;
    }

    /**
     * Mounts the archive with the installed zip provider; the null class loader limits the lookup
     * to installed providers. If the file cannot be opened as a zip, it shows an error and returns
     * null, so each caller checks for null.
     */
    private FileSystem openZipFileSystem(String zipName) {
        FileSystem result = null;
        try {
            result = FileSystems.newFileSystem(Paths.get(zipName), (ClassLoader) null);
        } catch (IOException ex) {
            Messages.showError("Cannot create zip file system for '" + zipName + "'\n" + ex);
        }
        return result;
    }

    /**
     * Replaces the map on each call, setting create to false and encoding to the platform default
     * charset name.
     */
    private void initZipOptions() {
        zipOptions = new HashMap<>();
        zipOptions.put("create", "false");
        zipOptions.put("encoding", Charset.defaultCharset().name());
    }

    /**
     * @throws java.lang.IllegalArgumentException if zipName does not exist
     */
    @Override
    public void writeTextToZip(String zipName, String zipPath, List<String> text) {

        if (!FileUtils.exists(zipName)) {
            throw new IllegalArgumentException("Cannot write text to zip file '" + zipName + "'");
        }
        if (text == null) {
            throw new IllegalArgumentException("Cannot write null to zip file '" + zipName + "'");
        }

        initZipOptions();

        FileSystem zipfs = null;
        try {
            try {
                zipfs = openZipFileSystem(zipName);
                if (zipfs == null) {
                    return;
                }
                Path source = zipfs.getPath(zipPath);
                // Encodes as UTF-8, the charset the entries are read in. CREATE makes the entry
                // when it is absent.
                Files.write(source, text, Charset.forName("UTF-8"), StandardOpenOption.CREATE);
                zipfs.close();
            } catch (InvalidPathException ex) {
                // Rethrows an invalid inner path as a new InvalidPathException whose input names
                // zipPath. Because it is unchecked, it escapes this method once finally has closed
                // the archive.
                throw new InvalidPathException("Invalid path " + zipPath + "\n", ex.getReason());
            } finally {
                if (zipfs != null) {
                    zipfs.close();
                }
            }
        } catch (IOException ex) {
            Messages.showError("Could not add file to '" + zipName + "' as '" + zipPath + "'\n" + ex);
        }
    }
}
