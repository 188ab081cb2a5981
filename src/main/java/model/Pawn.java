/*
 * Computes a pawn's legal destinations: one or two squares forward onto empty squares, plus
 * diagonal captures of opposite-colour pieces. The board is queried through Board.get, and any
 * move landing on row 1 or row 8 is retyped as a promotion.
 */
package model;

import java.util.Arrays;

public class Pawn extends Piece {

    public Pawn(Position p, int color) {
        super(p, color);
    }

    public Move [] getAvailableMoves(Board b) {
        // Four slots are enough (two forward moves plus two captures); the extra slot is never
        // filled.
        Move [] moves = new Move[5];
        int count = 0;

        // White starts on row 2 and moves up, black starts on row 7 and moves down.
        int direction = (color == WHITE) ? 1 : -1;
        int startRow = (color == WHITE) ? 2 : 7;
        int x = p.getX();
        int y = p.getY() + direction;

        if (isOnBoard(x, y) && b.get(new Position(x, y)) == null) {
            moves[count++] = moveTo(x, y, Move.NORMAL);

            // The double step is checked only after the first square is free, and from row 2 or
            // row 7 the second square (row 4 or row 5) is always on the board.
            if (p.getY() == startRow && b.get(new Position(x, y + direction)) == null) {
                moves[count++] = moveTo(x, y + direction, Move.NORMAL);
            }
        }

        for (int dx = -1; dx <= 1; dx += 2) {
            if (isOnBoard(x + dx, y)) {
                Piece target = b.get(new Position(x + dx, y));
                if (target != null && target.getColor() != color) {
                    moves[count++] = moveTo(x + dx, y, Move.ATTACK);
                }
            }
        }

        // Trims the unused trailing slots, so the returned array has no nulls.
        return Arrays.copyOf(moves, count);
    }

    private static boolean isOnBoard(int x, int y) {
        return x >= 1 && x <= 8 && y >= 1 && y <= 8;
    }

    /**
     * A move that reaches the far row (8 for white, 1 for black) is a promotion.
     */
    private static Move moveTo(int x, int y, int type) {
        return new Move(new Position(x, y), (y == 8 || y == 1) ? Move.PROMOTION : type);
    }
}
