package chesspresso.position;

import chesspresso.Chess;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;

import java.util.ArrayList;
import java.util.Arrays;

// Stand-in for the chesspresso library's Position (see chesspresso.Chess): the rules of chess
// without castling. Stones: white pieces negative, black positive, 0 empty. The whole state is one
// array that a move replaces, so another thread always reads a whole position.
public class Position {

	// After the 64 stones: the side to play (0 white, 1 black), the en-passant square or -1, the
	// half-move clock and the full-move number.
	static final int TO_PLAY = 64, EP = 65, HALF = 66, FULL = 67;
	// King and queen steps (rooks the first four, bishops the next four), then knight jumps.
	private static final int[][] STEPS = {{1,0},{-1,0},{0,1},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1},
		{1,2},{2,1},{-1,2},{-2,1},{1,-2},{2,-1},{-1,-2},{-2,-1}};
	// First and last step of each piece, knight 1 to king 6.
	private static final int[] FIRST = {0, 8, 4, 0, 0, 0, 0}, LAST = {0, 16, 8, 4, 8, 0, 8};

	private volatile int[] s;
	private final ArrayList<int[]> undoStates = new ArrayList<>();
	private final ArrayList<Short> undoMoves = new ArrayList<>(), redoMoves = new ArrayList<>();

	public static Position createInitialPosition() {
		Position position = new Position();
		FEN.initFromFEN(position, "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w - - 0 1", false);
		return position;
	}

	// Sets the whole state and forgets the move history.
	void set(int[] state) {
		s = state;
		undoStates.clear();
		undoMoves.clear();
		redoMoves.clear();
	}

	public short[] getAllMoves() {
		int[] s = this.s;
		int sign = s[TO_PLAY] * 2 - 1;
		ArrayList<Short> moves = new ArrayList<>();
		for(int i = 0; i < 64; i++) {
			if(s[i] * sign > 0) addMoves(s, i, false, moves);
		}
		short[] legal = new short[moves.size()];
		int n = 0;
		for(short move : moves) {
			if(!isCheck(apply(s, move), sign)) legal[n++] = move;
		}
		return Arrays.copyOf(legal, n);
	}

	public void doMove(short move) throws IllegalMoveException {
		play(move);
		redoMoves.clear();
	}

	private void play(short move) throws IllegalMoveException {
		for(short legal : getAllMoves()) {
			if(legal == move) {
				undoStates.add(s);
				undoMoves.add(move);
				s = apply(s, move);
				return;
			}
		}
		throw new IllegalMoveException("Illegal move: " + move);
	}

	public boolean undoMove() {
		if(undoStates.isEmpty()) return false;
		s = undoStates.remove(undoStates.size() - 1);
		redoMoves.add(undoMoves.remove(undoMoves.size() - 1));
		return true;
	}

	public boolean redoMove() {
		if(redoMoves.isEmpty()) return false;
		try {
			play(redoMoves.remove(redoMoves.size() - 1));
		} catch(IllegalMoveException e) {
			return false;
		}
		return true;
	}

	public boolean isCheck() {
		int[] s = this.s;
		return isCheck(s, s[TO_PLAY] * 2 - 1);
	}

	public boolean isMate() {
		return isCheck() && getAllMoves().length == 0;
	}

	public boolean isStaleMate() {
		return !isCheck() && getAllMoves().length == 0;
	}

	// No pawn, rook or queen, and at most one knight or bishop.
	public boolean isInsufficient() {
		int minors = 0;
		for(int i = 0; i < 64; i++) {
			int piece = getPiece(i);
			if(piece == 5 || piece == 3 || piece == 4) return false;
			if(piece == 1 || piece == 2) minors++;
		}
		return minors <= 1;
	}

	public int getHalfMoveClock() {
		return s[HALF];
	}

	public int getToPlay() {
		return s[TO_PLAY];
	}

	public int getPiece(int sqi) {
		return Math.abs(s[sqi]);
	}

	public int getColor(int sqi) {
		int stone = s[sqi];
		return stone < 0 ? 0 : stone > 0 ? 1 : -1;
	}

	public int getStone(int sqi) {
		return s[sqi];
	}

	public String getFEN() {
		int[] s = this.s;
		StringBuilder fen = new StringBuilder();
		for(int row = 7; row >= 0; row--) {
			int blanks = 0;
			for(int col = 0; col < 8; col++) {
				int stone = s[row * 8 + col];
				if(stone == 0) {
					blanks++;
					continue;
				}
				if(blanks > 0) fen.append(blanks);
				blanks = 0;
				char c = Chess.pieceToChar(Math.abs(stone));
				fen.append(stone > 0 ? Character.toLowerCase(c) : c);
			}
			if(blanks > 0) fen.append(blanks);
			if(row > 0) fen.append('/');
		}
		String ep = s[EP] < 0 ? "-" : "" + Chess.colToChar(s[EP] % 8) + (s[EP] / 8 + 1);
		return fen + (s[TO_PLAY] == 0 ? " w - " : " b - ") + ep + " " + s[HALF] + " " + s[FULL];
	}

	// Whether the king of the side with this sign (-1 white, 1 black) is attacked.
	static boolean isCheck(int[] s, int sign) {
		ArrayList<Short> attacks = new ArrayList<>();
		int king = -1;
		for(int i = 0; i < 64; i++) {
			if(s[i] == 6 * sign) king = i;
			if(s[i] * sign < 0) addMoves(s, i, true, attacks);
		}
		for(short move : attacks) {
			if(Move.getToSqi(move) == king) return true;
		}
		return false;
	}

	// Adds the moves of the piece on sqi, leaving its own king aside; with attacks, a move to each
	// square it attacks instead.
	private static void addMoves(int[] s, int sqi, boolean attacks, ArrayList<Short> out) {
		int stone = s[sqi], piece = Math.abs(stone), sign = Integer.signum(stone), col = sqi % 8, row = sqi / 8;
		if(piece == 5) {
			int r = row - sign;
			if(r < 0 || r > 7) return;
			int[] promotions = (r == 0 || r == 7) && !attacks ? new int[] {4, 3, 2, 1} : new int[] {0};
			for(int promotion : promotions) {
				for(int c = col - 1; c <= col + 1; c += 2) {
					if(c >= 0 && c < 8 && (attacks || s[r * 8 + c] * sign < 0 || r * 8 + c == s[EP])) {
						out.add(Move.getMove(sqi, r * 8 + c, promotion));
					}
				}
				if(!attacks && s[r * 8 + col] == 0) {
					out.add(Move.getMove(sqi, r * 8 + col, promotion));
					if(row == (sign < 0 ? 1 : 6) && s[(r - sign) * 8 + col] == 0) {
						out.add(Move.getMove(sqi, (r - sign) * 8 + col, 0));
					}
				}
			}
			return;
		}
		boolean slides = piece >= 2 && piece <= 4;
		for(int d = FIRST[piece]; d < LAST[piece]; d++) {
			int c = col, r = row;
			do {
				c += STEPS[d][0];
				r += STEPS[d][1];
				if(c < 0 || c > 7 || r < 0 || r > 7 || s[r * 8 + c] * sign > 0) break;
				out.add(Move.getMove(sqi, r * 8 + c, 0));
			} while(slides && s[r * 8 + c] == 0);
		}
	}

	// The state after the move, which must be legal here.
	private static int[] apply(int[] s, short move) {
		int[] n = s.clone();
		int from = Move.getFromSqi(move), to = Move.getToSqi(move), stone = s[from];
		n[from] = 0;
		n[to] = Move.isPromotion(move) ? Integer.signum(stone) * Move.getPromotionPiece(move) : stone;
		n[EP] = -1;
		n[HALF] = s[to] == 0 ? s[HALF] + 1 : 0;
		if(Math.abs(stone) == 5) {
			n[HALF] = 0;
			if(to == s[EP]) n[from / 8 * 8 + to % 8] = 0;
			if(Math.abs(to - from) == 16) n[EP] = (from + to) / 2;
		}
		if(s[TO_PLAY] == 1) n[FULL]++;
		n[TO_PLAY] = 1 - s[TO_PLAY];
		return n;
	}
}
