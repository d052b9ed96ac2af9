/*
 * A check box labelled with a scene's chapter and scene position plus its title, starting from the
 * scene's selected flag and keeping the scene for getScene.
 */
package app.storyline;

import app.story2.Scene2;

import javax.swing.JCheckBox;

public class SceneCheckBox extends JCheckBox
{
	private final Scene2 scene;

	public SceneCheckBox(Scene2 scene)
	{
		this.scene = scene;
		setText(SceneCard.getChapterSceneLabel(scene) + " " + scene.getTitle());
		setSelected(scene.isSelected());
	}

	protected Scene2 getScene()
	{
		return this.scene;
	}
}
