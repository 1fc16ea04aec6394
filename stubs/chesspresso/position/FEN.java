package chesspresso.position;

import chesspresso.Chess;

// Stand-in for the chesspresso library's FEN reader (see chesspresso.Chess).
public class FEN {

	// Sets the position from the six FEN fields and clears its move history. Throws
	// IllegalArgumentException for text that is no FEN, leaving the position as it was, and, with
	// validate, for a position that cannot be played, which the position then holds.
	public static void initFromFEN(Position position, String fen, boolean validate) {
		String[] fields = fen.trim().split(" +");
		String[] ranks = fields[0].split("/");
		if(fields.length != 6 || ranks.length != 8) throw new IllegalArgumentException("Invalid FEN: " + fen);
		int[] s = new int[68];
		for(int r = 0; r < 8; r++) {
			int sqi = (7 - r) * 8, end = sqi + 8;
			for(char c : ranks[r].toCharArray()) {
				int piece = Chess.charToPiece(Character.toUpperCase(c));
				if(c >= '1' && c <= '8') {
					sqi += c - '0';
				} else if(piece == 0 || sqi >= end) {
					throw new IllegalArgumentException("Invalid FEN: " + fen);
				} else {
					s[sqi++] = Character.isUpperCase(c) ? -piece : piece;
				}
			}
			if(sqi != end) throw new IllegalArgumentException("Invalid FEN: " + fen);
		}
		if(!fields[1].equals("w") && !fields[1].equals("b")) throw new IllegalArgumentException("Invalid FEN: " + fen);
		s[Position.TO_PLAY] = fields[1].equals("w") ? 0 : 1;
		s[Position.EP] = Chess.strToSqi(fields[3]);
		s[Position.HALF] = Integer.parseInt(fields[4]);
		s[Position.FULL] = Integer.parseInt(fields[5]);
		position.set(s);
		if(validate) {
			for(int stone = -6; stone <= 6; stone += 12) {
				int kings = 0;
				for(int i = 0; i < 64; i++) {
					if(s[i] == stone) kings++;
				}
				if(kings != 1) throw new IllegalArgumentException("Illegal position: Each side needs exactly one king");
			}
			for(int i = 0; i < 8; i++) {
				if(Math.abs(s[i]) == 5 || Math.abs(s[56 + i]) == 5) throw new IllegalArgumentException("Illegal position: Pawn on first or last rank");
			}
			if(Position.isCheck(s, 1 - 2 * s[Position.TO_PLAY])) throw new IllegalArgumentException("Illegal position: King not to play is in check");
		}
	}
}
