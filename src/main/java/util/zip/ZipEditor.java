/*
 * Operations on entries inside an existing zip archive, each addressed by the archive's name and a
 * path inside it.
 */
package util.zip;

import java.io.File;
import java.util.List;

public interface ZipEditor {

    List<String> readZipEntryLines(String zipName, String zipPath);

    void writeTextToZip(String zipName, String zipPath, List<String> text);

    void addFileToZip(String zipName, String zipPath, File file);

    void createZipDirectory(String zipName, String zipPath);

    boolean deleteZipEntry(String zipName, String zipPath);
}
