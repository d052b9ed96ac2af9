/*
 * Tests NameGeneratorImpl on small names files written by generator(), which points a new
 * generator at Test.names.xml in the temporary folder. Each section tag holds one name per line.
 * The tests cover which last-name section a gender draws from, the order of setGender and
 * setDataSource, and start-text filtering.
 */
package namegen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import character.Gender;

/** The name picker's engine, picking names by start text and by gender. */
class NameGeneratorImplTest {

    @TempDir
    Path dir;

    /**
     * Files.write puts each argument on its own line, so every tag and every name is one line of
     * the file.
     */
    private NameGeneratorImpl generator(String... lines) throws Exception {
        Path file = dir.resolve("Test.names.xml");
        Files.write(file, List.of(lines));
        NameGeneratorImpl generator = new NameGeneratorImpl();
        generator.setDataSource(file.toString());
        return generator;
    }

    @Test
    void lastNamesComeFromTheGendersSectionWhenTheFileHasOne() throws Exception {
        // The opening tag is lower case and its closing tag upper case, so tags must be matched
        // regardless of case for Adam to be found.
        NameGeneratorImpl generator = generator("<NAMES>", "<male_first_name>", "Adam", "</MALE_FIRST_NAME>",
                "<FEMALE_FIRST_NAME>", "Beth", "</FEMALE_FIRST_NAME>", "<LAST_NAME>", "Shared", "</LAST_NAME>",
                "<MALE_LAST_NAME>", "Petrov", "</MALE_LAST_NAME>", "<FEMALE_LAST_NAME>", "Petrova",
                "</FEMALE_LAST_NAME>", "</NAMES>");
        // With no gender set, the plain LAST_NAME section is used, giving Shared.
        assertEquals("Shared", generator.getLastName());
        generator.setGender(Gender.Female);
        // reset is called after setGender so the next names are drawn from the new gender's
        // sections.
        generator.reset();
        assertEquals("Petrova", generator.getLastName());
        assertEquals("Beth", generator.getFemaleFirstName());
        generator.setGender(Gender.Male);
        generator.reset();
        assertEquals("Petrov", generator.getLastName());
        assertEquals("Adam", generator.getMaleFirstName());
    }

    @Test
    void genderWithoutItsOwnSectionFallsBackToLastNames() throws Exception {
        // Only LAST_NAME exists, so a female generator must still give Smith.
        NameGeneratorImpl generator = generator("<LAST_NAME>", "Smith", "</LAST_NAME>");
        generator.setGender(Gender.Female);
        assertEquals("Smith", generator.getLastName());
    }

    @Test
    void genderSetBeforeTheDataFileIsUsedWhenTheFileLoads() throws Exception {
        Path file = Files.write(dir.resolve("Early.names.xml"), List.of("<LAST_NAME>", "Smith", "</LAST_NAME>",
                "<FEMALE_LAST_NAME>", "Petrova", "</FEMALE_LAST_NAME>"));
        NameGeneratorImpl generator = new NameGeneratorImpl();
        generator.setGender(Gender.Female);
        // The gender is set first, so loading the file must apply it and give Petrova, not Smith.
        generator.setDataSource(file.toString());
        assertEquals("Petrova", generator.getLastName());
    }

    @Test
    void startTextFiltersIgnoringCaseAndGivesNothingWhenNoneMatch() throws Exception {
        NameGeneratorImpl generator = generator("<MALE_FIRST_NAME>", "Adam", "Albert", "Bill", "</MALE_FIRST_NAME>");
        // Matching ignores case: "b" finds Bill, and "al" finds Albert but not Adam.
        generator.setFirstPattern("b");
        assertEquals("Bill", generator.getMaleFirstName());
        generator.setFirstPattern("al");
        // Once a name has been picked, generateMaleFirstName is called so the new pattern takes
        // effect.
        generator.generateMaleFirstName();
        assertEquals("Albert", generator.getMaleFirstName());
        generator.setFirstPattern("z");
        generator.generateMaleFirstName();
        // No name starts with "z", so the getter gives null rather than an unfiltered name.
        assertNull(generator.getMaleFirstName());
    }
}
