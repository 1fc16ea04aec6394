/*
 * Draws one piece at a time from a sheet of 333-pixel cells, scaled to one board square
 * (Main.HEIGHT/8). render takes the column from offset and the row from the colour, and draws into
 * a batch the caller has already begun.
 */
package com.zalvenor.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class PieceRenderer {

	private Texture texture;
	private TextureRegion region;
	
	int sx = 0;
	int sy = 0;
	int sw = 333;
	int sh = 333;
	int tw = Main.HEIGHT/8;
	int th = Main.HEIGHT/8;
	
	public PieceRenderer(){
		texture = new Texture(Gdx.files.internal("chess-set.png"));
		region = new TextureRegion();
		region.setTexture(texture);
	}
	
	public void dispose(){
		texture.dispose();
	}
	
	/**
	 * Uses row 333 for color 1 and row 0 for any other value. For example, piece 3 with color 1
	 * selects the cell at (1332, 333).
	 */
	public void render(OrthographicCamera camera, SpriteBatch batch, float tx, float ty, int piece, int color){
		sx = offset(piece);
		if(color == 1){
			sy = 333;
		} else {
			sy = 0;
		}
		region.setRegion(sx, sy, sw, sh);
				
		batch.draw(region, tx, ty , tw, th);

	}
	
	// Horizontal offset of the piece's sprite in the sheet
	public int offset(int piece){
		int ret = 0;
		switch(piece){
		case 1:
			ret = 999;
			break;
		case 2:
			ret = 666;
			break;
		case 3:
			ret = 1332;
			break;
		case 4:
			ret = 333;
			break;
		case 5:
			ret = 1665;
			break;
		case 6:
			ret = 0;
			break;
		default:
			break;
		}
		return ret;
	}
}
