/*
 * Checks Pawn.getAvailableMoves on boards made from a new Board plus pawns placed with set. Each
 * result is written as a string, so a test compares move targets, move types and their order in a
 * single assertion.
 */
package model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class PawnTest {

    private static String moves(Board board, int x, int y) {
        // getType is used as an index here, so the tests assume types 1 to 3, and slot 0 is never
        // produced.
        String[] types = {"", "NORMAL", "ATTACK", "PROMOTION"};
        StringBuilder text = new StringBuilder();
        for (Move move : ((Pawn) board.get(new Position(x, y))).getAvailableMoves(board)) {
            text.append(move.get().getX()).append(',').append(move.get().getY())
                    .append(' ').append(types[move.getType()]).append(';');
        }
        return text.toString();
    }

    @Test
    void whitePawnStepsOneOrTwoFromItsStartingRow() {
        // The step of one is listed before the step of two.
        assertEquals("5,3 NORMAL;5,4 NORMAL;", moves(new Board(), 5, 2));
    }

    @Test
    void blackPawnMovesDown() {
        assertEquals("5,6 NORMAL;5,5 NORMAL;", moves(new Board(), 5, 7));
    }

    @Test
    void blockedPawn() {
        Board board = new Board();
        board.set(new Pawn(new Position(4, 4), Piece.WHITE));
        board.set(new Pawn(new Position(4, 5), Piece.WHITE));
        // The square straight ahead, (4,5), is taken, so neither step is offered.
        assertEquals("", moves(board, 4, 4));
        // Only the second square ahead is taken: the pawn still steps one.
        board.set(new Pawn(new Position(6, 4), Piece.BLACK));
        assertEquals("6,3 NORMAL;", moves(board, 6, 2));
    }

    @Test
    void capturesOnlyThePiecesOfTheOtherColour() {
        Board board = new Board();
        board.set(new Pawn(new Position(4, 6), Piece.WHITE));
        board.set(new Pawn(new Position(5, 7), Piece.WHITE));
        // (4,7) ahead holds the black pawn, (5,7) now holds a white one, and only (3,7) can be
        // captured.
        assertEquals("3,7 ATTACK;", moves(board, 4, 6));
    }

    @Test
    void edgeColumnHasOneDiagonal() {
        Board board = new Board();
        board.set(new Pawn(new Position(1, 6), Piece.WHITE));
        // Beside column 1 the index of the missing column 0 would fall on column 8 of the row below.
        board.set(new Pawn(new Position(8, 6), Piece.BLACK));
        // Column 0 in row 7 would give (7-1)*8+(0-1) = 47, which is the ID of (8,6).
        assertEquals("2,7 ATTACK;", moves(board, 1, 6));
    }

    @Test
    void reachingTheFarRowIsAPromotion() {
        Board board = new Board();
        board.set(new Pawn(new Position(3, 7), Piece.WHITE));
        board.set(new Pawn(new Position(4, 8), Piece.BLACK));
        // Row 8 starts empty, so (3,8) is a plain step and (4,8) a capture, and both are reported
        // as PROMOTION. The forward move comes first.
        assertEquals("3,8 PROMOTION;4,8 PROMOTION;", moves(board, 3, 7));
    }
}
