package chesspresso;

// Stand-in for the chesspresso library, which no registry here serves: own code with only the
// members this project calls. Squares run a1 = 0 to h8 = 63; pieces knight 1 to king 6.
public class Chess {

	private static final String PIECES = "NBRQPK";

	public static int sqiToCol(int sqi) {
		return sqi % 8;
	}

	public static int sqiToRow(int sqi) {
		return sqi / 8;
	}

	public static char colToChar(int col) {
		return (char) ('a' + col);
	}

	// -1 for text that is no square
	public static int strToSqi(String s) {
		if(s.length() != 2 || s.charAt(0) < 'a' || s.charAt(0) > 'h' || s.charAt(1) < '1' || s.charAt(1) > '8') return -1;
		return (s.charAt(0) - 'a') + (s.charAt(1) - '1') * 8;
	}

	// 0 for a character that is no piece
	public static int charToPiece(char c) {
		return PIECES.indexOf(c) + 1;
	}

	public static char pieceToChar(int piece) {
		return PIECES.charAt(piece - 1);
	}

	// a1 is dark
	public static boolean isWhiteSquare(int sqi) {
		return (sqiToCol(sqi) + sqiToRow(sqi)) % 2 == 1;
	}
}
