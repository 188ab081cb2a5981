/*
 * Holds up to 64 pieces in an array indexed by each position's ID, and the constructor places
 * eight white pawns on row 2 and eight black pawns on row 7.
 */
package model;

public class Board {

    private Piece [] pieces;

    public Board() {
        pieces = new Piece[64];

        for (int i = 0; i < 64; i++){
            pieces[i] = null;
        }

        int ligne = 0;
        // Runs once for WHITE and once for BLACK, because BLACK equals WHITE + 1.
        for (int color = Piece.WHITE; color == Piece.WHITE || color == Piece.BLACK; color++) {
            if (color == Piece.WHITE) ligne = 2;
            else ligne = 7;

            for (int i = 1; i <= 8; i++) {
                set(new Pawn(new Position(i, ligne), color));
            }

            if (color == Piece.WHITE) ligne = 1;
            else ligne = 8;

        }
    }

    public void set(Piece piece) {
        // The slot comes from getID, so placing a piece replaces any piece already stored under
        // the same ID.
        pieces[piece.getPosition().getID()] = piece;
    }

    public Piece get(Position p) {
        return pieces[p.getID()];
    }
}
