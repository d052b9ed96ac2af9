/*
 * Writes a sectioned source file into a temporary folder, runs the exporter's main on it with the
 * timeline DTD copied alongside, and reads the output back as a HistoricalEventList. The source
 * file holds the year span, location, description, name format and event lines. One test checks
 * the header values and that BC years become negative. It also checks that a year range splits
 * into a start and an end event, and that events come back sorted by year. The other test passes
 * the list to the event table model and checks ages and selection.
 */
package app.addon;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The exporter turns a sectioned text file into the timeline the character's historical
 * events are read from; BC years must survive the round trip.
 */
class TimelineExporterTest {

    @TempDir
    Path dir;

    /**
     * The input is the header sections, then START_EVENT with a comment line, then the given
     * events, then END_EVENT. The three writes append in that order so the events land between the
     * markers.
     */
    private HistoricalEventList export(String... events) throws Exception {
        Path in = dir.resolve("Rome.awn");
        Files.write(in, List.of("START_YEAR", "60BC-410", "END_YEAR", "START_LOCATION", "Britain", "END_LOCATION",
                "START_ADDON_DESCRIPTION", "Roman Britain.", "END_ADDON_DESCRIPTION",
                "START_NAME_FORMAT", "FIRST LAST", "END_NAME_FORMAT", "START_EVENT", "# a comment"));
        Files.write(in, List.of(events), java.nio.file.StandardOpenOption.APPEND);
        Files.write(in, List.of("END_EVENT"), java.nio.file.StandardOpenOption.APPEND);
        // Puts the DTD in the same folder as the exported XML that is read back below.
        Files.copy(Paths.get("addons/character.timeline.dtd"), dir.resolve("character.timeline.dtd"));
        Path out = dir.resolve("Rome.character.timeline.xml");
        AddonKit.run(() -> TimelineExporter.main(new String[] {in.toString(), out.toString()}));
        return new HistoricalEventList(out.toString());
    }

    @Test
    void exportedTimelineIsReadBackSortedWithRangesSplitAndBcYears() throws Exception {
        HistoricalEventList list = export("43[MIL, pol]: The Roman invasion",
                "55BC-54BC[MIL]: Caesar's raids on Britain");
        // The span "60BC-410" gives a start of -60 and an end of 410.
        assertEquals(-60, list.getStartDate());
        assertEquals(410, list.getEndDate());
        assertEquals("Britain", list.getLocation());
        List<HistoricalEvent> events = list.getEvents();
        // Two input lines give three events, since the 55BC-54BC range becomes a start event and
        // an end event; sorted by year this gives -55, -54, then 43.
        assertEquals(3, events.size());
        assertEquals("55BC", events.get(0).getDateLabel());
        assertEquals("The start of the Caesar's raids on Britain.", events.get(0).getText());
        assertEquals(-54, events.get(1).getStartDate());
        assertEquals("The end of the Caesar's raids on Britain.", events.get(1).getText());
        assertEquals("43", events.get(2).getDateLabel());
        assertEquals("The Roman invasion.", events.get(2).getText());
        // Bracketed codes become sections in the order written, whatever their case: "MIL" gives
        // Military and "pol" gives Political.
        assertEquals(List.of(EventSection.Military, EventSection.Political), events.get(2).getSections());
    }

    @Test
    void eventTableGivesAgesFromBirthYearAcrossYearOneAndReturnsTickedEvents() throws Exception {
        // Born 10BC: 5BC is age 5; AD 10 is age 19, as no year 0 lies between 1BC and AD 1.
        EventTableModel model = new EventTableModel(export("5BC[MIL]: A raid", "10[MIL]: An invasion"), -10);
        // Column 1 is the age; from a birth year of -10, the event at -5 gives 5.
        assertEquals("5", model.getValueAt(0, 1));
        assertEquals("19", model.getValueAt(1, 1));
        // Ticking column 0 of row 1 marks only the second event, so it alone is returned as
        // selected.
        model.setValueAt(Boolean.TRUE, 1, 0);
        assertEquals(List.of("An invasion."),
                model.getSelectedEvents().stream().map(HistoricalEvent::getText).toList());
    }
}
