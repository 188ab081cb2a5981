/*
 * Checks the Board's layout at construction and that set and get meet at the square given by a
 * piece's own Position.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BoardTest {

    @Test
    void newBoardPutsWhitePawnsOnRowTwoAndBlackPawnsOnRowSeven() {
        Board board = new Board();
        for (int x = 1; x <= 8; x++) {
            assertInstanceOf(Pawn.class, board.get(new Position(x, 2)));
            assertEquals(Piece.WHITE, board.get(new Position(x, 2)).getColor());
            assertInstanceOf(Pawn.class, board.get(new Position(x, 7)));
            assertEquals(Piece.BLACK, board.get(new Position(x, 7)).getColor());
            // Every row except 2 and 7 must start empty, including rows 1 and 8.
            for (int y : new int[] {1, 3, 4, 5, 6, 8}) {
                assertNull(board.get(new Position(x, y)), x + "," + y);
            }
        }
    }

    @Test
    void setPutsAPieceAtItsPosition() {
        Board board = new Board();
        Pawn pawn = new Pawn(new Position(3, 5), Piece.BLACK);
        board.set(pawn);
        assertSame(pawn, board.get(new Position(3, 5)));
        // Swapped coordinates must miss: (3,5) has ID 34 and (5,3) has ID 20.
        assertNull(board.get(new Position(5, 3)));
    }
}
