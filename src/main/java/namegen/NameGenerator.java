package namegen;

import java.io.IOException;

import character.Gender;

/**
 * Random name source backed by a sectioned data file. The implementation here needs setDataSource
 * before any generate or get call.
 */
interface NameGenerator {

    void reset();

    void setDataSource(String filename) throws IOException;

    void setFirstPattern(String value);

    void setMiddlePattern(String value);

    void setLastPattern(String value);

    String getMaleFirstName();

    String getFemaleFirstName();

    String getMaleMiddleName();

    String getFemaleMiddleName();

    String getLastName();

    void generateMaleFirstName();

    void generateFemaleFirstName();

    void generateMaleMiddleName();

    void generateFemaleMiddleName();

    void generateLastName();

    void setGender(Gender gender);

}
