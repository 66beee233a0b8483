package lib.app.mosaic.core;

/**
 * What the editor asks of the drawing board.
 */
public interface DoodleController {
    void setColor(DoodleColor color);

    void save();

    boolean undo();

    boolean redo(int step);

    int getRedoItemCount();
}
