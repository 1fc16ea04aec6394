/*
 * Enumerates the endgame drills, fixed exercise positions and three non-game entries (BUILD,
 * UPGRADE, LICENSE). Each constant gets a padded display label, a starting piece list, a grouping
 * flag and, for the exercises, a FEN position. Every method is a lookup on the constant alone and
 * none changes state, so they can be called in any order.
 */
package com.zalvenor.chess;

import java.util.ArrayList;

public enum GameType {
	
	    // Endgame types
	
		QKvK,
		RKvK,
		
		QQKvK,
		QRKvK, 
		QBKvK,
		
		RRKvK,
		
		BBKvK,
		BNKvK,
		
		PKvK,
		PKvKOpp,
		
		QKvP7K,
		QKvBK,
		QKvNK,
		QKvRK,
		
		QKvBNK,
		QKvNNK,
		
		RKvBK,
		RKvNK,
		
		
		RBKvRK,
		RNKvRK,
		
		BPKvBK,
		BPKvNK,
		
		// Positions/Exercises
		
		LUCENA,
		PHILADOR,
		
		RETI1921,
		RETI1928,
		KASPARYAN,
		SAAVEDRA,
		
	    BUILD,
	    UPGRADE,
	    LICENSE;
		/**
		 * Padding source for toString, which takes one character from it for each character a
		 * label is short of 17.
		 */
		String spaces = "                  ";
		/**
		 * Returns the label right-aligned to 17 characters. Every constant has a case, and a
		 * shorter label gets leading spaces: "QK vs K" has 7 characters, so 10 spaces go in front.
		 * Labels of 17 or more characters come back unchanged.
		 */
		public String toString() {
			String s = "";
			switch (this) {
		    case QKvK: 	s = "QK vs K"; 		break;
			case RKvK: 	s = "RK vs K"; 		break;
			
			case QQKvK: s = "QQK vs K";		break;
			case QRKvK: s = "QRK vs K";		break;
			case QBKvK: s = "QBK vs K";		break;
			case RRKvK: s = "RRK vs K";		break;
			case BBKvK: s = "BBK vs K";		break;
			case BNKvK: s = "BNK vs K";		break;
			
			case PKvK: 	s = "PK vs K";	  	break;
			case PKvKOpp: s = "PK vs K (Opp)";			break;
		
			case QKvP7K: s = "QK vs P7thK";		break;
			case QKvBK: s = "QK vs BK";   		break;
			case QKvNK: s = "QK vs NK";			break;
			case QKvRK: s = "QK vs RK";			break;
			
			case QKvBNK: s = "QK vs BNK";		break;
			case QKvNNK: s = "QK vs NNK";		break;
			
			case RKvBK: s = "RK v BK";			break;
			case RKvNK: s = "RK v NK";			break;


			case RBKvRK: s = "RBK vs RK";		break;
		    case RNKvRK: s = "RNK vs RK";		break;	
		    
			case BPKvBK: s= "BPK vs BK";		break;
			case BPKvNK: s= "BPK vs NK";		break;
			    
			case LUCENA: s= "Lucena";		break;
			case PHILADOR: s= "Philador";		break;
			case RETI1921: s= "Reti (1921)";		break;
			case RETI1928: s= "Reti (1928)";		break;
			case KASPARYAN: s= "Kasparyan";		break;
			case SAAVEDRA: s= "Saavedra";		break;
			case UPGRADE: s= "UPGRADE";		break;
			case BUILD: s= "Build";		break;
			case LICENSE: s= "License";		break;
		    
		    default: break;
		    }	
			if(s.length() < 17){
				s = spaces.substring(0, 17 - s.length()) + s;
			}
			return s;
		}
		
		/**
		 * Builds a new list of signed short piece codes. It always starts with the pair -6 and 6,
		 * then adds this type's extra codes, whose magnitudes 1 to 6 are the codes
		 * PieceRenderer.offset accepts. PKvK and PKvKOpp give the same list, and the exercise and
		 * non-game constants match no branch, so they get only the two kings.
		 */
		public ArrayList<Short> pieces() {
			ArrayList<Short> pieces = new ArrayList<Short>();
			// add kings by default
			pieces.add((short) -6);
			pieces.add((short) 6);
			if (this == GameType.QKvK) {
				pieces.add((short) -4);
			} else if (this == GameType.RKvK) {
				pieces.add((short) -3);
			} else if (this == GameType.QQKvK) {
				pieces.add((short) -4);
				pieces.add((short) -4);
			} else if (this == GameType.QRKvK) {
				pieces.add((short) -4);
				pieces.add((short) -3);
			} else if (this == GameType.QBKvK) {
				pieces.add((short) -4);
				pieces.add((short) -2);
			} else if (this == GameType.RRKvK) {
				pieces.add((short) -3);
				pieces.add((short) -3);	
			} else if (this == GameType.BBKvK) {
				pieces.add((short) -2);
				pieces.add((short) -2);
			} else if (this == GameType.BNKvK) {
				pieces.add((short) -2);
				pieces.add((short) -1);
			} else if (this == GameType.PKvK) {
				pieces.add((short) -5);
			} else if (this == GameType.PKvKOpp) {
				pieces.add((short) -5);
			} else if (this == GameType.QKvP7K) {
				pieces.add((short) -4);
				pieces.add((short) 5);
			} else if (this == GameType.QKvBK) {
				pieces.add((short) -4);
				pieces.add((short) 2);
			} else if (this == GameType.QKvNK) {
				pieces.add((short) -4);
				pieces.add((short) 1);
			} else if (this == GameType.QKvRK) {
				pieces.add((short) -4);
				pieces.add((short) 3);
			} else if (this == GameType.QKvBNK) {
				pieces.add((short) -4);
				pieces.add((short) 2);
				pieces.add((short) 1);
			} else if (this == GameType.QKvNNK) {
				pieces.add((short) -4);
				pieces.add((short) 1);				
				pieces.add((short) 1);
			} else if (this == GameType.RKvBK) {
				pieces.add((short) -3);
				pieces.add((short) 2);
			} else if(this == GameType.RKvNK) {
				pieces.add((short) -3);
				pieces.add((short) 1);
			} else if (this == GameType.RBKvRK) {
				pieces.add((short) -3);
				pieces.add((short) -2);
				pieces.add((short) 3);
			} else if (this == GameType.RNKvRK) {
				pieces.add((short) -3);
				pieces.add((short) -1);
				pieces.add((short) 3);
			} else if (this == GameType.BPKvBK) {
				pieces.add((short) -2);
				pieces.add((short) -5);
				pieces.add((short) 2);
			} else if (this == GameType.BPKvNK) {
				pieces.add((short) -2);
				pieces.add((short) -5);
				pieces.add((short) 1);
			}
			return pieces;
		}
		
		/**
		 * True for exactly eight constants: QKvP7K, QKvBK, QKvNK, QKvRK, RKvBK, RKvNK, RBKvRK and
		 * RNKvRK. Every other constant answers false, including QKvBNK and QKvNNK.
		 */
		public boolean isGrouped() {
			boolean ret = false;
			if (this == GameType.QKvP7K ||
				this == GameType.QKvBK ||
				this == GameType.QKvNK ||
			    this == GameType.QKvRK ||
			    this == GameType.RKvBK ||
			    this == GameType.RKvNK ||
				this == GameType.RBKvRK ||
				this == GameType.RNKvRK) {
				ret = true;
			}
			return ret;
		}
		
		/**
		 * Answers true for every constant.
		 */
		public boolean canNext() {
			return true;
		}
		
		/**
		 * Returns a Forsyth–Edwards Notation string for the six constants from LUCENA to SAAVEDRA
		 * and an empty string for every other constant. It prints the result to standard output on
		 * each call.
		 */
		public String getFEN() {
			String s = "";
			switch (this) {
				case LUCENA: s = "1K1k4/1P6/8/8/8/8/r7/2R5 w - - 0 1"; break;
				case PHILADOR: s = "8/8/8/8/4pk2/R7/7r/4K3 w - - 0 1"; break;
				case RETI1921: s = "7K/8/k1P5/7p/8/8/8/8 w - - 0 1"; break;
				case RETI1928: s = "8/6p1/k1P2p1p/7K/8/8/8/8 w - - 0 1"; break;
				case KASPARYAN: s = "8/7k/3b1K1B/8/p7/p7/R7/1b6 w - - 0 1"; break;
				case SAAVEDRA: s = "8/8/1KP5/3r4/8/8/8/k7 w - - 0 1"; break;
				default: break;
			}
			System.out.println("GT: "+ s);
			return s;
		}

	}
