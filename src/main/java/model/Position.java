package model;

public class Position {
    private int x;
    private int y;

    /**
     * x is the column and y the row, both counted from 1 to 8.
     */
    public Position(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Index 0..63 into Board's pieces, row by row: the UI's tile order, counted from 0.
     */
    public int getID() {
        return (y - 1) * 8 + (x - 1);
    }
}
