/*
 * Groups the game types into menu categories: getValues returns each category's GameType array,
 * and toString gives its right-aligned label.
 */
package com.zalvenor.chess;

public enum GameCategory {
	
	LoneKing,
	Queen,
	Rook,
	Bishop,
	Study,
	Custom,
	Upgrade;
	
	/**
	 * These are instance fields, so each constant creates its own arrays, and getValues picks the
	 * one that belongs to it.
	 */
	GameType[] loneKingTypes = {GameType.QKvK, GameType.RKvK, GameType.QQKvK, GameType.RRKvK, GameType.BBKvK, GameType.QRKvK, GameType.QBKvK, GameType.BNKvK, GameType.PKvK, GameType.PKvKOpp};
	GameType[] queenTypes = {GameType.QKvP7K, GameType.QKvBK, GameType.QKvNK, GameType.QKvRK, GameType.QKvBNK, GameType.QKvNNK};
	GameType[] rookTypes = {GameType.RKvBK, GameType.RKvNK, GameType.RBKvRK, GameType.RNKvRK};
	GameType[] bishopTypes = {GameType.BPKvBK, GameType.BPKvNK};
	GameType[] studyTypes = {GameType.LUCENA, GameType.PHILADOR, GameType.RETI1921, GameType.RETI1928, GameType.KASPARYAN};
	GameType[] buildTypes = {GameType.BUILD};
	GameType[] upgradeTypes = {GameType.UPGRADE};
	
	String spaces = "                  ";
	
	/**
	 * Custom has no branch of its own and falls through to the else, so it returns buildTypes.
	 */
	public GameType[] getValues() {
		if(this==LoneKing){
			return loneKingTypes;
		} else if(this==Study) {
			return studyTypes;
		} else if(this==Queen) {
			return queenTypes;
		} else if(this==Rook) {
			return rookTypes;
		} else if(this==Bishop) {
			return bishopTypes;
		} else if(this==Upgrade) {
			return upgradeTypes;
		} else {
			return buildTypes;
		}
	}
	
	@Override
	public String toString() {
		String s; 
		switch(this) {
		case LoneKing:
			s = "Lone King"; break;
		case Queen:
			s = "Queen Endgames"; break;
		case Rook:
			s = "Rook Endgames"; break;
		case Bishop:
			s = "Bishop Endgames"; break;
		case Study:
			s = "Endgame Study"; break;
		case Custom:
			s = "Custom"; break;
		case Upgrade:
			s = "Upgrade"; break;
		default:
			s = "";
		}
		// right-align the name to a width of 17
		return spaces.substring(0, 17-s.length()) + s;
	}
}
