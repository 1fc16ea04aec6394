/*
 * Draws a row of three wooden cells with black outlines, a translucent yellow fill over the
 * highlighted cell and a centred label in each. It also maps a touch inside the row to a code from
 * 20 to 22 and marks that cell as the highlighted one.
 */
package com.zalvenor.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

/**
 * Build mode's tools in a row of three cells: erase (20), clear board (21) and start position (22).
 */
public class SpecialSelector {
	
	Main main;
	
	private ShapeRenderer shape = new ShapeRenderer();
	private SpriteBatch batch = new SpriteBatch();
	private BitmapFont font = new BitmapFont();
	private GlyphLayout glayout = new GlyphLayout();
	private String[] labels = {"Erase", "Clear", "Start"};
	
	int highlightIndex = -1;
	
	public SpecialSelector(Main main){
		this.main = main;
	}
	
	public void dispose(){
		shape.dispose();
		batch.dispose();
		font.dispose();
	}
	
	public void render(OrthographicCamera camera, float x, float y){
		// Cells are as wide as the board's squares, so the row scales with the board.
		float s = main.sb.br.sqW;
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		for(int i = 0; i < 3; i++){
			batch.draw(main.sb.br.woodTexture,x + i*s,y,s,s);
		}
		batch.end();
		
		Gdx.gl.glLineWidth(5.0f);
		shape.setProjectionMatrix(camera.combined);
		shape.begin(ShapeType.Line);
		shape.setColor(Color.BLACK);
		for(int i = 0; i < 3; i++){
			shape.rect(x + i*s, y, s, s);
		}
		shape.end();

		// Blending must be on, or the 0.4 alpha fill would hide the wood beneath.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		shape.begin(ShapeType.Filled);
		if(highlightIndex != -1){
			// Translucent yellow
			shape.setColor(1.0f,1.0f,0.0f,0.4f);
			shape.rect(x+(highlightIndex* s), y, s, s);
		}
		shape.end();
		Gdx.gl.glDisable(GL20.GL_BLEND);

		// Labels are drawn last, so the highlight does not tint them.
		batch.begin();
		for(int i = 0; i < 3; i++){
			glayout.setText(font, labels[i]);
			// The draw point is the top left of the text, so it is moved back by half the width
			// and up by half the height to centre the text in cell i.
			font.draw(batch, glayout, x + i*s + s/2 - glayout.width/2, y + s/2 + glayout.height/2);
		}
		batch.end();
	}
	
	public int getPieceFromCoords(float worldX, float worldY, float x, float y){
		float s = main.sb.br.sqW;
		for(int i = 0; i < 3; i++){
			if(i * s + x <= worldX && worldX <= (i + 1) * s + x &&
				y <= worldY && worldY <= s + 1 + y){
				highlightIndex = i;
				return 20 + i;
			}
		}
		// A miss returns 0 and keeps the previous highlight.
		return 0;
	}
}
