/*
 * Runs one endgame training game against a chess engine process, spoken to over UCI, and keeps the
 * board in a chesspresso Position. The constructor starts the engine and a reader thread, then
 * blocks until the engine answers uciok and readyok before next() sets up the first position.
 * Human taps go through press, which selects a piece and then calls doMove; after a played move
 * the FEN and a go command are sent, and the reader thread hands the engine's bestmove back to
 * doMove on the render thread. New positions are built in tempBoard by the placePieces methods or
 * the board editor, turned into FEN by tempBoardToFen and loaded by reset. checkForEnd scores
 * wins, losses and draws and records the result in prevMove, so undo can take it back.
 */
package com.zalvenor.chess;

import chesspresso.Chess;
import chesspresso.move.IllegalMoveException;
import chesspresso.move.Move;
import chesspresso.position.FEN;
import chesspresso.position.Position;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class ChessGame {
	
	/**
	 * Indexed [column][row], that is [sqi % 8][sqi / 8]; press sets 1 on the selected square and
	 * on each legal target of the piece there, and clearHighlight sets every cell back to 0.
	 */
	public int[][] highlight;
	/**
	 * Same indexing as highlight; doMove clears the previous pair and then marks the origin and
	 * target of the move just played.
	 */
	public int[][] lastMove;
	
	/**
	 * Square of the piece the human has selected, or -1 when nothing is selected; press uses it to
	 * tell a first tap from a second.
	 */
	int from;
	int to;
	
	/**
	 * all holds squares 0-63 and topHalf holds 32-63; placePiecesRandom shuffles whichever list it
	 * is given in place and takes squares from it in order.
	 */
	ArrayList<Integer> all;
	ArrayList<Integer> topHalf;
	ArrayList<Short> piecesToPlace;
	/**
	 * Scratch board of 64 piece codes, 0 for empty; tempBoardToFen writes indices 56-63 as the
	 * first FEN rank and positive codes in lower case, so index 0 is a1, positive codes are black
	 * pieces and negative codes are white.
	 */
	short[] tempBoard;
	/**
	 * Counts consecutive failed attempts by next() to load a generated position.
	 */
	int nextCounter;
	
	/**
	 * FEN that reset() loads; next() stores a generated one here and buildExit stores the edited
	 * one.
	 */
	String fen;
	GameCategory gameCategory;
	GameType gameType;
	
	int draws;
	int wins;
	int losses;
	
	/**
	 * Result recorded by the last scoring checkForEnd, or NONE; undo subtracts the matching
	 * counter and sets this back to NONE, so the same result is never taken back twice.
	 */
	PrevMove prevMove;
	
	int humanColor;
	
	Random rand;
	
	boolean message;
	String messageText;
	String messageHeader;
	
	/**
	 * Engine think time in milliseconds, sent as the go movetime argument after each human move.
	 */
	String moveTime;
	
	/**
	 * Set by the reader thread when the engine sends uciok and readyok, and polled by the
	 * constructor; volatile makes those writes visible across the two threads.
	 */
	volatile boolean uciOk;
	volatile boolean readyOk;
	
	Main main;
	
	Process process;
	BufferedReader br;
	BufferedWriter bw;
	
	enum PrevMove {
		NONE,
		WIN,
		DRAW,
		LOSS
	}
	
	public volatile Position position;
	
	public ChessGame(Main main) {
		
		highlight = new int[8][8];
		lastMove = new int[8][8];
		
		from = -1;
		to = -1;
		
		all = new ArrayList<Integer>();
		topHalf = new ArrayList<Integer>();
		piecesToPlace = new ArrayList<Short>();
		
		tempBoard = new short[64];
		nextCounter = 0;
		
		fen = "1krr4/8/8/8/8/8/8/5K2 w - - 0 19";
		gameCategory = GameCategory.LoneKing;
		gameType = GameType.QKvK;
		
		draws = 0;
		wins = 0;
		losses = 0;
		prevMove = PrevMove.NONE;
		
		humanColor = 0; // 0 is white, 1 is black
		
		rand = new Random();
		
		message = false;
		messageText = "";
		messageHeader = "";
		
		moveTime = "1000";
		
		uciOk = false;
		readyOk = false;
		
		this.main = main;
		
		ProcessBuilder builder;
		// On Android, the binary named by internalStockFishName is copied from the internal files
		// to local storage the first time, marked executable and run from that local copy; on
		// other platforms the bundled stockfish executable is started directly from the internal
		// files.
		if(Gdx.app.getType() == Application.ApplicationType.Android) {
			String stockfish = internalStockFishName();
			if(!Gdx.files.local(stockfish).exists()) {
				FileHandle from = Gdx.files.internal(stockfish);
				from.copyTo(Gdx.files.local(stockfish));
			}
			Gdx.files.local(stockfish).file().setExecutable(true);
			builder = new ProcessBuilder(Gdx.files.local(stockfish).file().getAbsolutePath());
		} else {
			builder = new ProcessBuilder(Gdx.files.internal("bin/stockfish-6-64.exe").file().getAbsolutePath());
		}
		
		// Stderr is merged into stdout, so the single reader sees all engine output.
		builder.redirectErrorStream(true);
		try {
			process = builder.start();
			br = new BufferedReader(new InputStreamReader(process.getInputStream()));
			bw = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		} catch (IOException e) {
			e.printStackTrace();
			message = true;
			messageHeader = "Error!";
			messageText = "Unable to spawn Engine";
			// With no engine, commands go nowhere and nothing answers, so setup goes on at once.
			br = new BufferedReader(Reader.nullReader());
			bw = new BufferedWriter(Writer.nullWriter());
			uciOk = true;
			readyOk = true;
		}
		
		for(int i=0; i<64; i++) {
			if(i>31) topHalf.add(i);
			all.add(i);
		}
		
		position = Position.createInitialPosition();
		
		// The reader thread is started before the first command so the uciok reply cannot be
		// missed; the constructor then waits in 50 ms steps for each flag that thread sets.
		new Thread() {
			public void run() {
				receiveUCI();
			}
		}.start();
		
		sendUCI("uci");
		while(!uciOk) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// Pondering is switched off before isready, so the readyok wait also covers this option
		// being applied.
		sendUCI("setoption name Ponder value false");
		
		sendUCI("isready");
		while(!readyOk) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		// The default type's pieces are loaded before next(), which places them on tempBoard for
		// randomly placed types.
		piecesToPlace = gameType.pieces();
		
		next();
		
	}
	
	public void dispose() {
		if(process != null) process.destroy();
		// Closing the reader ends the reader thread's loop.
		try {
			br.close();
			bw.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void sendUCI(String command) {
		// UCI commands end with a newline, and the flush sends each one to the engine at once
		// instead of leaving it in the buffer.
		command = command + "\n";
		System.out.println("-> " + command);
		try {
			bw.write(command);
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void receiveUCI() {
		while(true) {
			try {
				// Polling ready() means readLine is only called when input is waiting. The outer
				// loop exits once dispose has closed the reader.
				while(br.ready()) {
					String line = br.readLine();
					System.out.println("!: " + line);
					if(line.contains("bestmove")) {
						// For "bestmove e7e8q", characters 9-10 give "e7", 11-12 give "e8", and
						// character 13, upper-cased to 'Q', gives the promotion piece; with no
						// 14th character, promotion stays -1, which doMove plays only as a
						// non-promotion move.
						int from = Chess.strToSqi(line.substring(9,11));
						int to = Chess.strToSqi(line.substring(11,13));
						int piece = -1;
						if(line.length() > 13) piece = Chess.charToPiece(Character.toUpperCase(line.charAt(13)));
						// The move is handed to the render thread, where input, undo and redo
						// also change the position, so they never run at once.
						final int promotion = piece;
						Gdx.app.postRunnable(new Runnable() {
							public void run() {
								doMove(from, to, promotion);
							}
						});
					} else if(line.contains("readyok")) {
						readyOk = true;
					} else if(line.contains("uciok")) {
						uciOk = true;
					}
				}
			} catch (IOException e) {
				// The reader can no longer be read, as after dispose has closed it.
				return;
			}
		}
		
	}
	
	/**
	 * Handles one tap on square sqi, with piece as the chosen promotion piece or -1. Returns true
	 * only when the tapped move is a promotion still waiting for its piece, and leaves from set so
	 * the caller can call again with the same square and a piece.
	 */
	public boolean press(int sqi, int piece) {
		boolean needsPromotion = false;
		System.out.println(sqi + " " + from);
		if(from == -1) {
			if(!isGameOver()) {
				// Only the human's own piece can be selected, and only on the human's turn while
				// the game is not over; its origin and every legal target are highlighted.
				if(position.getColor(sqi)==this.humanColor) {
					if(position.getColor(sqi)!=position.getToPlay()) {
						System.out.println("not turn");
					} else {
						from = sqi;
						highlight[sqi%8][sqi/8] = 1;

						short[] legalMoves = position.getAllMoves();
						for(int i=0; i<legalMoves.length; i++) {
							short testedMove = legalMoves[i];
							if(Move.getFromSqi(testedMove)==from) {
								highlight[Move.getToSqi(testedMove)%8][Move.getToSqi(testedMove)/8] = 1;
							}
						}
					}
				}
			}
		} else {
			// Tapping the selected square again clears the selection.
			if(sqi == from) {
				clearHighlight();
				from = -1;
			} else {
				// doMove returns 0 when the move is played, 1 when a promotion piece is needed and
				// -1 when no legal move matches; on -1 the selection and highlight stay, so the
				// human can tap another target.
				int ret = doMove(from, sqi, piece);
				if(ret == 0) {
					from = -1;
				}
				// After a played move, the engine gets the full position as FEN and is asked for a
				// reply, unless that move ended the game.
				if(ret == 0 && !isGameOver()) {
					sendUCI("position fen " + position.getFEN());
					sendUCI("go movetime " + moveTime);
				} else if(ret == 1) {
					needsPromotion = true;
				}
			}
		}
		return needsPromotion;
	}
	
	/**
	 * Plays the legal move from from to to whose promotion piece equals piece; any non-promotion
	 * move matches regardless of piece. Both human moves and the engine's bestmove come through
	 * here. Returns 0 when played, 1 for a promotion given -1, and -1 when nothing matches, such
	 * as an illegal target or a promotion to a different piece.
	 */
	public int doMove(int from, int to, int piece) {
		short[] legalMoves = position.getAllMoves();
		for(int i=0; i<legalMoves.length; i++) {
			short testedMove = legalMoves[i];
			if(Move.getFromSqi(testedMove)==from) {
				if(Move.getToSqi(testedMove)==to) {
					try {
						if(Move.isPromotion(testedMove) && piece == -1) {
							// promotion piece still has to be chosen
							return 1;
						} else if(!Move.isPromotion(testedMove) || Move.getPromotionPiece(testedMove) == piece) {
							clearLastMove();
							position.doMove(testedMove);
							lastMove[from % 8][from / 8] = 1;
							lastMove[to % 8][to / 8] = 1;
							clearHighlight();
							// The result is scored as soon as the move that reaches it is played,
							// whichever side made it.
							checkForEnd();
							return 0;
						}
					} catch (IllegalMoveException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return -1;
	}
	
	public void clearHighlight() {
		for(int i=0; i<8; i++) {
			for(int j=0; j<8; j++) {
				highlight[i][j] = 0;
			}
		}
	}
	
	public void clearLastMove() {
		for(int i=0; i<8; i++) {
			for(int j=0; j<8; j++) {
				lastMove[i][j] = 0;
			}
		}
	}
	
	public void clearTempBoard() {
		for(int i=0; i<64; i++) {
			tempBoard[i] = 0;
		}
	}
	
	/**
	 * Fills tempBoard with the standard starting set-up: negative codes on indices 0-15 and
	 * positive codes on 48-63, with the ±5 codes on the second and seventh rows.
	 */
	public void setTempBoardInitial() {
		clearTempBoard();
		
		for(int i=0; i<8; i++) {
			tempBoard[i+8] = -5;
			tempBoard[i+48] = 5;
		}
		
		tempBoard[0] = -3; tempBoard[7] = -3;
		tempBoard[56] = 3; tempBoard[63] = 3;
		
		tempBoard[1] = -1; tempBoard[6] = -1;
		tempBoard[57] = 1; tempBoard[62] = 1;
		
		tempBoard[2] = -2; tempBoard[5] = -2;
		tempBoard[58] = 2; tempBoard[61] = 2;
		
		tempBoard[3] = -4; tempBoard[4] = -6;
		tempBoard[59] = 4; tempBoard[60] = 6;
	}
	
	/**
	 * Copies position.getStone for each square, so the board editor starts from the current
	 * position.
	 */
	public void setTempBoardPosition() {
		clearTempBoard();
		for(int i=0; i<64; i++) {
			tempBoard[i] = (short)position.getStone(i);
		}
	}
	
	public int getPieceCountTempBoard(short piece) {
		int ret = 0;
		for(int i=0; i<64; i++) {
			if(tempBoard[i] == piece) {
				ret++;
			}
		}
		return ret;
	}
	
	public void clearPieceTempBoard(short piece) {
		for(int i=0; i<64; i++) {
			if(tempBoard[i] == piece) {
				tempBoard[i] = 0;
			}
		}
	}
	
	/**
	 * Starts the game held in fen: the position is rebuilt from scratch, the engine is told about
	 * it, and board marks, selection and prevMove are cleared; the score counters are kept.
	 */
	public void reset() {
		position = Position.createInitialPosition();
		FEN.initFromFEN(position, fen, true);
		resetEngine();
		clearLastMove();
		clearHighlight();
		
		from = -1;
		to = -1;
		
		prevMove = PrevMove.NONE;
	}
	
	/**
	 * stop ends any running search before ucinewgame and the new FEN are sent.
	 */
	public void resetEngine() {
		sendUCI("stop");
		sendUCI("ucinewgame");
		sendUCI("position fen " + position.getFEN());
	}
	
	/**
	 * Sets up the next exercise: Custom replays the edited fen, the two special types place fixed
	 * patterns, Study types use their stored FEN, and all others place piecesToPlace on random
	 * squares.
	 */
	public void next() {
		if(gameCategory == GameCategory.Custom) {
			reset();
		} else {
			prevMove = PrevMove.NONE;
			
			clearTempBoard();
			
			if(gameType == GameType.PKvKOpp) {
				placePiecesPKvKOpp();
				fen = tempBoardToFen();
			} else if(gameType == GameType.QKvP7K) {
				placePiecesQKvP7K();
				fen = tempBoardToFen();
			} else if(gameCategory == GameCategory.Study) {
				fen = gameType.getFEN();
			} else {
				placePiecesRandom(all);
				fen = tempBoardToFen();
				System.out.println(fen);
			}
			
			// This first initFromFEN checks the generated FEN and throws on an invalid one; reset
			// then reloads it into a fresh position. On failure next() retries with a new
			// placement, and after 8 failed attempts in a row it gives up without calling reset.
			try {
				FEN.initFromFEN(position, fen, true);
				nextCounter = 0;
				reset();
			} catch(Exception e) {
				nextCounter++;
				if(nextCounter > 7) {
					System.out.println("!!! TOO MANY RECOMPUTES !!!");
					nextCounter = 0;
					return;
				}
				next();
			}
		}
	}
	
	/**
	 * Entering the editor stops the engine and copies the current position into tempBoard for
	 * editing.
	 */
	public void buildEnter() {
		sendUCI("stop");
		clearLastMove();
		clearHighlight();
		setTempBoardPosition();
	}
	
	/**
	 * Loads the edited board as the new fen with white to move, and throws with a message if it is
	 * already mate, lacks mating material or is stalemate; fen and position are already replaced
	 * when it throws, and the engine is reset only when the position passes.
	 */
	public void buildExit() throws Exception {
		fen = tempBoardToFen();
		position = Position.createInitialPosition();
		FEN.initFromFEN(position, fen, true);
		
		if(position.isMate()) throw new Exception("Position is checkmate");
		if(isInsufficient()) throw new Exception("Insufficient material to mate");
		if(position.isStaleMate())  throw new Exception("Position is stalemate");
		
		resetEngine();
	}
	
	/**
	 * Puts a 6 on a random index from 8-15 and a 5 beside it on the same row, using the only
	 * neighbour at the edges (i = 0 uses 9, i = 7 uses 14). It then replaces piecesToPlace with -6
	 * and -4 and places them randomly on indices 32-63, which cannot collide with the first two.
	 */
	public void placePiecesQKvP7K() {
		int i = rand.nextInt(8);
		tempBoard[i+8] = 6;
		if(i==0) { tempBoard[9] = 5; } 
		else if(i==7) { tempBoard[14] = 5; }
		else { if(rand.nextInt(2) == 1) { tempBoard[i+8+1] = 5; } else { tempBoard[i+8-1] = 5; } }
		piecesToPlace.clear();
		piecesToPlace.add((short)-6);
		piecesToPlace.add((short)-4);
		placePiecesRandom(topHalf);
	}
	
	/**
	 * Puts the three pieces on one random column, two rows apart: -5 on i+8, -6 on i+24 and 6 on
	 * i+40; for i = 3 that is 11, 27 and 43.
	 */
	public void placePiecesPKvKOpp() {
		int i = rand.nextInt(8);
		tempBoard[i+8] = -5;
		tempBoard[i+24] = -6;
		tempBoard[i+40] = 6;
	}
	
	
	/**
	 * After shuffling, puts piecesToPlace[i] on possible[i + advance]; advance only grows, so
	 * squares skipped to meet a rule are never used for later pieces, and the list needs enough
	 * squares left over for every skip.
	 */
	public void placePiecesRandom(ArrayList<Integer> possible) {
		int advance = 0;
		int bishop = -1;
		int blackKing = -1;
		int blackKingR = -1;
		int blackKingC = -1;
		Collections.shuffle(possible);
		for(int i=0; i<piecesToPlace.size(); i++) {
			// pawns may not stand on the first or last rank
			if(piecesToPlace.get(i)==5 || piecesToPlace.get(i) == -5) {
				boolean complete = false;
				while(!complete) {
					// Indices 8-55 leave out the first and last rows.
					if(possible.get(i+advance)>7 && possible.get(i+advance)<56) {
						complete = true;
					} else {
						advance++;
					}
				}
			}
			// the two bishops must stand on squares of different colours
			if(gameType == GameType.BBKvK && (piecesToPlace.get(i)==2 || piecesToPlace.get(i) == -2)) {
				// The first bishop records its square's colour (1 for a white square, 2
				// otherwise), and the second skips squares until it reaches the other colour.
				if(bishop == -1) {
					if(Chess.isWhiteSquare(possible.get(i+advance))) { 
						bishop = 1; 
					} else { 
						bishop = 2;
					}
				} else {
					boolean complete = false;
					while(!complete) {
						if((Chess.isWhiteSquare(possible.get(i+advance)) && bishop==2) || (!Chess.isWhiteSquare(possible.get(i+advance)) && bishop==1)) {
							complete = true;
						} else {
							advance++;
						}
					}
				}
			}
			// grouped types place the remaining pieces next to the king
			if(gameType.isGrouped()) {
				// The piece coded 6 must come before the others in piecesToPlace. Positive pieces
				// placed after it go into the 3x3 block around it, or onto the list's last square
				// when no square of the block is left.
				if(piecesToPlace.get(i)==6){
					blackKing = possible.get(i+advance);
					blackKingR = Chess.sqiToRow(blackKing);
					blackKingC = Chess.sqiToCol(blackKing);
				} else {
					if(piecesToPlace.get(i) > 0 && blackKing != -1) {
						boolean complete = false;
						while(!complete) {
							// Stops at the list's last square, so the index never runs past the
							// end.
							if(i+advance >= possible.size()-1) {
								break;
							} else {
								int r = Chess.sqiToRow(possible.get(i+advance));
								int c = Chess.sqiToCol(possible.get(i+advance));
								// Accepts a square whose row and column each differ from the
								// king's by at most one; because row and column are compared
								// separately, a square cannot match by wrapping around the board
								// edge.
								if((r==blackKingR && (c==blackKingC || c==blackKingC+1 || c==blackKingC-1)) ||
								   (r==(blackKingR-1) && (c==blackKingC || c==blackKingC+1 || c==blackKingC-1)) ||
								   (r==(blackKingR+1) && (c==blackKingC || c==blackKingC+1 || c==blackKingC-1))) {
									complete=true;
								} else {
									advance++;
								}
							}
						}
					}
				}
			}
			tempBoard[possible.get(i+advance)] = piecesToPlace.get(i);
			System.out.println(possible.get(i+advance) + " " + piecesToPlace.get(i));
		}
	}
	
	/**
	 * Takes back the last move and, if that leaves the engine to move, one more, so the human is
	 * to move again; a result scored by the taken-back move is subtracted from its counter.
	 */
	public void undo() {
		sendUCI("stop");
		position.undoMove();
		if(position.getToPlay() != humanColor) {
			position.undoMove();
		}
		resetEngine();
		clearHighlight();
		clearLastMove();
		
		from = -1;
		to = -1;
		
		if(prevMove == PrevMove.WIN) {
			wins--;
			prevMove = PrevMove.NONE;
		} else if(prevMove == PrevMove.LOSS) {
			losses--;
			prevMove = PrevMove.NONE;
		} else if(prevMove == PrevMove.DRAW) {
			draws--;
			prevMove = PrevMove.NONE;
		}
		
	}
	
	/**
	 * Replays moves so the human is to move again: on the human's turn, both the human's move and
	 * the reply are redone; on the engine's turn, one move is redone, and when there is none the
	 * engine is asked to move within 500 ms.
	 */
	public void redo() {
		sendUCI("stop");
		if(position.getToPlay() == humanColor) {
			position.redoMove();
			position.redoMove();
		} else {
			boolean ret = position.redoMove();
			System.out.println(ret);
			if(!ret) {
				resetEngine();
				sendUCI("go movetime 500");
			}
		}
		clearHighlight();
		clearLastMove();
		
		from = -1;
		to = -1;
		
		// A result already scored is not scored again when nothing was left to redo.
		if(prevMove == PrevMove.NONE) checkForEnd();
	}
	
	/**
	 * Builds the FEN placement field from the top row (indices 56-63) down, turning runs of empty
	 * squares into digits; a row with one piece at column 5 gives 5, that piece's letter, then 2,
	 * and an empty row gives 8.
	 */
	public String tempBoardToFen() {
		String tempFen = "";
		for(int i=7; i>=0; i--) {
			String line = "";
			int blanks = 0;
			for(int j=0; j<8; j++) {
				System.out.print(tempBoard[i*8+j]);
				if(tempBoard[i*8+j] != 0) {
					if(blanks > 0) {
						line += blanks;
					}
					line += pieceToChar(tempBoard[i*8+j]);
					blanks = 0;
				} else {
					blanks++;
					if(j==7) line += blanks;
				}
			}
			if(i==0) {
				tempFen += line;
			} else {
				tempFen += line + "/";
			}
			System.out.println("");
		}
		System.out.println("-----------------");
		// White is always to move, with no castling rights, no en passant square and the clocks at
		// 0 and 1.
		return tempFen + " w - - 0 1";
	}
	
	/**
	 * Positive codes become the lower-case letter, which FEN reads as black; the others become the
	 * letter Chess.pieceToChar gives for the absolute value.
	 */
	public char pieceToChar(short piece) {
		char c;
		if(piece > 0) {
			c = Character.toLowerCase(Chess.pieceToChar(piece));
		} else {
			c = Chess.pieceToChar(Math.abs(piece));
		}
		return c;
	}
	
	/**
	 * Keeps piecesToPlace in step with the type; call it before next() so new positions use the
	 * new pieces.
	 */
	public void setGameType(GameType type) {
		gameType = type;
		piecesToPlace = type.pieces();
	}
	
	public boolean isInsufficient() {
		return position.isInsufficient();
	}
	
	/**
	 * Checks the same conditions as checkForEnd without scoring: mate, stalemate, insufficient
	 * material, or a half-move clock of 100 or more, which is the fifty-move rule.
	 */
	public boolean isGameOver() {
		boolean ret = false;
		if(position.isMate()) {
			ret = true; 
		} else if(position.isStaleMate() || isInsufficient()) {
			ret = true;
		} else if(position.getHalfMoveClock() >= 100) {
			ret = true;
		}
		return ret;
	}
	
	public boolean checkForEnd() {
		boolean ret = false;
		// Mate with the engine's side to move means the human delivered it.
		if(position.isMate() && position.getToPlay() != humanColor) {
			ret = true; wins++; prevMove = PrevMove.WIN;
		} else if(position.isMate() && position.getToPlay() == humanColor) {
			ret = true; losses++; prevMove = PrevMove.LOSS;
		} else if(position.isStaleMate() || isInsufficient()) {
			ret = true; draws++; prevMove = PrevMove.DRAW;
		} else if(position.getHalfMoveClock() >= 100) {
			ret = true; draws++; prevMove = PrevMove.DRAW;
		}
		return ret;
	}
	
	public void setGameCategory(GameCategory category) {
		gameCategory = category;
	}
	
	/**
	 * For example, cpuABI "armeabi-v7a" with sdkInt 19 gives "stockfish-armeabi-v7a-nopie",
	 * "arm64-v8a" with sdkInt 19 gives "stockfish-arm64-v8a", and an unlisted ABI with sdkInt 23
	 * gives "stockfish-armeabi".
	 */
	public String internalStockFishName() {
		String abi = main.cpuABI;
		boolean noPIE = main.sdkInt < 21;

		// 64-bit ABIs always use the PIE binary, unknown ABIs fall back to armeabi
		if(abi.equals("x86_64") || abi.equals("arm64-v8a") || abi.equals("mips64")) {
			noPIE = false;
		} else if(!abi.equals("x86") && !abi.equals("armeabi-v7a") && !abi.equals("mips")) {
			abi = "armeabi";
		}

		return "stockfish-" + abi + (noPIE ? "-nopie" : "");
	}
}
