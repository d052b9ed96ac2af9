/*
 * Creates a random character and adds it to the story document. Each click asks the story for a
 * new character and sets up a RandomCharacterGenerator with a randomly chosen personality source
 * plus fixed appearance and name files. It then copies the generated names, gender and description
 * onto the character. The character's element is appended under the characters element and
 * announced on the event bus; an IOException shows an error message instead.
 */
package app.addon;

import character.ElementWrapper;
import app.context.AppPaths;
import app.story2.CharacterItem;
import app.story2.DocumentModel;
import app.story2.Story;
import story.session.CurrentProject;
import app.events.ElementUpdatedEvent;
import app.model.TabLabels;

import java.awt.event.ActionEvent;
import java.io.IOException;

import javax.swing.AbstractAction;

import message.Messages;

import org.bushe.swing.event.EventBus;
import org.w3c.dom.Element;

/**
 * Adds a randomly generated character to the story.
 */
public class RandomCharacterAction extends AbstractAction
{
  private final DocumentModel storyData;
  
  public RandomCharacterAction(DocumentModel storyData)
  {
    this.storyData = storyData;
  }
  
  @Override
  public void actionPerformed(ActionEvent e)
  {
    try
    {
      Story project = storyData.getStory();
      // The generated values are written into a new character, which is then appended
      // under the characters element.
      CharacterItem character = project.addNewCharacter();
      PersonalityFile generator = new RandomCharacterGenerator();
      generator.reset();
      generator.chooseRandomPersonalitySource();
      generator.setAppearanceDataSource(AppPaths.getAddonsFolderPath() + AppPaths.getNormalAppearanceFileName());
      // The names file is the names path followed by All.names.xml.
      generator.setNameDataSource(AppPaths.getNamesPath() + "All" + ".names.xml");
      // First name and known-as both take getFirstName.
      character.setFirstName(generator.getFirstName());
      character.setMiddleName(generator.getMiddleName());
      character.setLastName(generator.getLastName());
      character.setUsualName(generator.getFirstName());
      character.setGender(generator.getGender());

      String description = generator.getPersonalityDescription();
      // Appearance text is appended straight after the personality text, with no separator added
      // here.
      description += generator.getAppearanceDescription();
      character.setDescription(description);      

      Element element = character.getElement();
      Element parent = storyData.getCharactersElement();
      parent.appendChild(element);
      
      // The ElementWrapper event goes out before the project root is set from the document root,
      // and the ElementUpdatedEvent goes out after it.
      EventBus.publish(new ElementWrapper(element));
      CurrentProject.setProjectRoot(storyData.getRoot());
      EventBus.publish(new ElementUpdatedEvent(element));
    }
    catch (IOException ex)
    {
      Messages.showError("Problem creating random " + TabLabels.getCapitalizedCharacterLabel() + " " + ex);
    }
  }
}
