/*
 * Empty class that declares no fields, methods or constructors.
 */
package app.spellcheck.ui;

public class SpellCheckStub
{
}
