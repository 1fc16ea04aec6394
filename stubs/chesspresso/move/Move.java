package chesspresso.move;

// Stand-in for the chesspresso library's Move (see chesspresso.Chess). A move is a short: bits 0-5
// the from square, 6-11 the to square, 12-14 the promotion piece (0 for none).
public class Move {

	public static short getMove(int from, int to, int promotionPiece) {
		return (short) (from | to << 6 | promotionPiece << 12);
	}

	public static int getFromSqi(short move) {
		return move & 63;
	}

	public static int getToSqi(short move) {
		return move >> 6 & 63;
	}

	public static boolean isPromotion(short move) {
		return getPromotionPiece(move) != 0;
	}

	public static int getPromotionPiece(short move) {
		return move >> 12 & 7;
	}
}
