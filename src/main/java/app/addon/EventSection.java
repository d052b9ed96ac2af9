/*
 * Lists the subject categories a historical event can belong to, each with a display name and a
 * one-line description chosen by a switch on the constant.
 */
package app.addon;

/**
 * Section used by historical events. 
 */
public enum EventSection {
    /**
     * HistoricalEvent maps the file codes AL, ENT, HIS, MIL, POL, REL, SCI and SOC onto the
     * full-word constants, so those are the ones that loaded events carry.
     */
    ArtsAndLiterature,
    Entertainment,
    His,
    Historical,
    Military,
    Pol,
    Political,
    Rel,
    Religious,
    Science,
    Social;
    
    /**
     * @return user-readable string
     */
    public String getName() {
        
        String result = "";
        
        switch (this) {
            // The two-word constant needs an explicit label with spaces and "and"; the single-word
            // constants use their own name as the label.
            case ArtsAndLiterature:
                result = "Arts and Literature";
                break;
            case Entertainment :
                result = "Entertainment";
                break;
            case Historical :
                result = "Historical";
                break;
            case Military:
                result = "Military";
                break;
            case Political:
                result = "Political";
                break;
            case Religious:
                result = "Religious";
                break;
            case Science:
                result = "Science";
                break;
            case Social:
                result = "Social";
                break;
            default:
                assert false;
                break;
        }
        
        return result;
    }

    /**
     * @return user-readable string
     */
    public String getDescription() {
        
        String result = "";
        
        // Descriptions are fixed English text and are not looked up through ResourceStrings,
        // unlike the column and dialog labels elsewhere in this package.
        switch (this) {
            // A description ends with a concrete example where one fits; for instance, the
            // Religious text cites the election of a Pope.
            case ArtsAndLiterature:
                result = "An important artistic or literary event. E.g. the start of Cubism.";
                break;
            case Entertainment :
                result = "A landmark in entertainment. E.g the invention of television.";
                break;
            case Historical :
                result = "An important historical event. E.g. Paul Revere's midnight ride.";
                break;
            case Military:
                result = "A war or battle or change in militart technology.";
                break;
            case Political:
                result = "An event such as the change of a government.";
                break;
            case Religious:
                result = "A religious event. E.g. the election of a new Pope.";
                break;
            case Science:
                result = "A scientific breakthrough or change in understanding.";
                break;
            case Social:
                result = "A social change or statistic. E.g. the change in poulation in a country.";
                break;
            default:
                assert false;
                break;
        }
        
        return result;
    }
}
