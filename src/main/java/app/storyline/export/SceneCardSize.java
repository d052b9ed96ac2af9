/*
 * Defines three scene card sizes that share a height of 210 and widen from 140 to 200. Each size
 * is stored in settings as an index through getIndex and read back with fromIndex. Indexes 0, 1
 * and 2 follow declaration order, and fromIndex throws IllegalArgumentException for any other
 * value.
 */
package app.storyline.export;

public enum SceneCardSize {
    Small (140, 210),
    Medium (170, 210),
    Large (200, 210);

    private int width;
    private int height;

    SceneCardSize (int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public int getWidth() {
        return width;
    }

    /**
     * Enum constants are single shared instances, so changing the width or height here changes it
     * for every user of that constant.
     */
    protected void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    protected void setHeight(int height) {
        this.height = height;
    }

    public static SceneCardSize fromIndex (int index) {
        // The Medium default is overwritten on every path that does not throw.
        SceneCardSize result = Medium;
        if (index == Small.getIndex()) {
            result = Small;
        }
        else if (index == Medium.getIndex()) {
            result = Medium;
        }
        else if (index == Large.getIndex()) {
            result = Large;
        }
        else {
            throw new IllegalArgumentException ("Cannot get scene card for index " + index);
        }
        return result;
    }

    /**
     * Gives the same numbers as declaration position, 0 to 2, so it matches what fromIndex
     * accepts.
     */
    public int getIndex() {
        int result = 0;
        if (equals(Small)) {
            result = 0;
        }
        else if (equals(Medium)) {
            result = 1;
        }
        else if (equals(Large)) {
            result = 2;
        }
        return result;
    }
}
