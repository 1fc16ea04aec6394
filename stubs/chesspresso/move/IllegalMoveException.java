package chesspresso.move;

// Stand-in for the chesspresso library's exception (see chesspresso.Chess).
public class IllegalMoveException extends Exception {

	public IllegalMoveException(String message) {
		super(message);
	}
}
