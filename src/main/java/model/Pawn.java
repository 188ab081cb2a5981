package model;

public class Pawn extends Piece {

    public Pawn(Position p, int color) {
        super(p, color);
    }

    public Move [] getAvailableMoves(Board b) {
        Move [] moves = new Move[5];
        return moves;
    }
}
