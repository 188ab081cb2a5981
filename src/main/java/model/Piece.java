package model;

public abstract class Piece {
    protected Position p;
    protected int color;

    /**
     * Board's setup loop counts colors upward from WHITE, so BLACK must stay WHITE + 1.
     */
    public final static int WHITE = 1;
    public final static int BLACK = 2;

    protected Piece(Position p, int color) {
        this.p = p;
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public Position getPosition() {
        return p;
    }

    protected void move(Position p) {
        this.p = p;
    }
}
