/*
 * Immutable pair of a target position and a move kind, which is one of three integer constants.
 */
package model;

public class Move {
    private Position p;
    private int type;

    /**
     * Constants for the type field.
     */
    public final static int NORMAL = 1;
    public final static int ATTACK = 2;
    public final static int PROMOTION = 3;

    public Move(Position p, int type) {
        this.p = p;
        this.type = type;
    }

    public Position get() {
        return p;
    }

    public int getType() {
        return type;
    }
}
