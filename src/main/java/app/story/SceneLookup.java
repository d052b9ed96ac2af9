/*
 * Finds scenes by the numeric value of their id child, scanning the scene lists of every chapter
 * in the story document. It returns the first matching element or its title, or null when nothing
 * matches.
 */
package app.story;

import app.story2.DocumentModel;

import java.util.List;

import org.w3c.dom.Element;

import xmlutils.XmlUtils;

import app.xml.NodeName;

public class SceneLookup {

	private static DocumentModel storyData = null;
	
	/**
	 * Must be called before any lookup, since getScenes reads the shared storyData without a null
	 * check.
	 */
	public static void setStoryData( DocumentModel storyData ) {
		SceneLookup.storyData = storyData;
	}
	
	public static String getSceneTitle( long id ) {
		String title = null;
		Element scene = findSceneById( id );
		if( scene != null ) {
			title = XmlUtils.getText( scene, NodeName.title.getNodeName());
		}
		return title;
	}
	
	public static Element findSceneById( long id ) {
		List< Element > Scenes = getScenes();
		Element match = null;
		
		// The scene list is rebuilt and walked linearly on every call, and the break keeps the
		// first scene carrying a duplicated id.
		for( int i = 0; i < Scenes.size(); i++ ) {
			Element scene = Scenes.get( i );
			long newId = XmlUtils.getLong( scene, NodeName.id.getNodeName());
			if( newId == id ) {
				match = scene;
				break;
			}
		}
		
		return match;
	}
	
	private static List<Element> getScenes() {
		Element root = storyData.getRoot();
		List< Element > scenes = XmlUtils.getList( 
				root, NodeName.chapter.getNodeName(), NodeName.scene.getNodeName());
		return scenes;
	}
 
	private SceneLookup() {}
}
