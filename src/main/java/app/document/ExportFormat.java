/*
 * Lists the output formats an export can target, pairs each with its file extension, and answers
 * fixed questions about a format, such as whether it has page layout or is a Word document.
 */
package app.document;

public enum ExportFormat
{

    DOC(".doc"),
    DOCX(".docx"),
    EPUB(".epub"),
    HTML(".html"),
    PDF(".pdf"),
    RTF(".rtf"),
    TXT(".txt");
    private String extension;


    private ExportFormat(String extension)
    {
        setExtension(extension);
    }


    public String getExtension()
    {
        return extension;
    }


    private void setExtension(String extension)
    {
        this.extension = extension;
    }


    /**
     * True only for DOC, DOCX, RTF and PDF; EPUB, HTML and TXT give false.
     */
    public boolean hasPageLayout()
    {
        boolean result = false;
        if (this.equals(DOC))
        {
            result = true;
        }
        else if (this.equals(DOCX))
        {
            result = true;
        }
        else if (this.equals(RTF))
        {
            result = true;
        }
        else if (this.equals(PDF))
        {
            result = true;
        }
        return result;
    }


    public boolean isEpub()
    {
        return this.equals(EPUB);
    }


    public boolean isWordDocument()
    {
        boolean result = false;
        if (this.equals(DOC))
        {
            result = true;
        }
        else if (this.equals(DOCX))
        {
            result = true;
        }
        return result;
    }


    /**
     * Every format except RTF allows a section break; ExportMenu uses this to decide whether to
     * wrap all images before exporting.
     */
    public boolean allowsSectionBreak()
    {
        boolean result = true;
        if (this.equals(RTF))
        {
            result = false;
        }
        return result;
    }


    /**
     * Gives the same answer as allowsSectionBreak: false for RTF and true for the other six
     * formats.
     */
    public boolean isNotRtf()
    {
        boolean result = true;
        if (this.equals(RTF))
        {
            result = false;
        }
        return result;
    }

}
