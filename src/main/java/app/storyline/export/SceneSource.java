/*
 * Gives list and indexed access to an ordered collection of Scene2 objects.
 */
package app.storyline.export;

import app.story2.Scene2;

import java.util.List;

/** A source of scenes.*/
public interface SceneSource {
    List<Scene2> getScenes();

    int getSceneCount();

    Scene2 getScene(int index);
}
