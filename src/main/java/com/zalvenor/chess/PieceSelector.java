/*
 * Draws and hit-tests a strip of piece choices: codes 4, 3, 2 and 1, plus 5 and 6 when all is set.
 * render paints wood squares, outlines, a highlight and then the pieces. getPieceFromCoords maps a
 * touch onto the same layout and stores the slot in highlightIndex, which the next render shows.
 * Both use main.sb.br.sqW, so they agree only when given the same x, y and all.
 */
package com.zalvenor.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;

public class PieceSelector {
	float x = 0;
	float y = 0;
    float sqW = Main.HEIGHT / 8.0f;
    float sqH = Main.HEIGHT / 8.0f;
	float w;
	float h;
	
	Main main;
	
	private ShapeRenderer shape = new ShapeRenderer();
	private SpriteBatch batch = new SpriteBatch();	

	
	PieceRenderer pr = new PieceRenderer();
	/**
	 * Slot index of the last hit, or -1 before any hit; a miss leaves it unchanged.
	 */
	int highlightIndex = -1;
	
	public PieceSelector(Main main){
		this.main = main;
	}
	
	public void dispose(){
		pr.dispose();
		shape.dispose();
		batch.dispose();
	}
	
	public void render(OrthographicCamera camera, float x, float y, boolean all, int color){
		float s = main.sb.br.sqW;
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		batch.draw(main.sb.br.woodTexture,x,y,s,s);
		batch.draw(main.sb.br.woodTexture,x + s,y,s,s);
		batch.draw(main.sb.br.woodTexture,x + 2*s,y,s,s);
		batch.draw(main.sb.br.woodTexture,x + 3*s,y,s,s);
		if(all){
		 batch.draw(main.sb.br.woodTexture,x + 4*s,y,s,s);
		 batch.draw(main.sb.br.woodTexture,x + 5*s,y,s,s);
		}
		batch.end();
		
		Gdx.gl.glLineWidth(5.0f);
		shape.setProjectionMatrix(camera.combined);
		shape.begin(ShapeType.Line);
		shape.setColor(Color.BLACK);
		shape.rect(x, y, s, s);
		shape.rect(x+s, y, s, s);
		shape.rect(x+2*s, y, s, s);
		shape.rect(x+3*s, y, s, s);
		if(all){
		 shape.rect(x + 4*s, y, s, s);
		 shape.rect(x + 5*s, y, s, s);
		}
		shape.end();

		// Highlight the highlightindex block
		// Enable Blend and Change the Blend Function
		Gdx.gl.glEnable(GL20.GL_BLEND);
		Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
		shape.setProjectionMatrix(camera.combined);
		shape.begin(ShapeType.Filled);
		// Shows the highlight only on the six-slot strip, although a hit on the four-slot strip
		// also sets highlightIndex.
		if(highlightIndex != -1  && all){
			// Translucent yellow
			shape.setColor(1.0f,1.0f,0.0f,0.4f);
			shape.rect(x+(highlightIndex* s), y, s, s);	
		}
		
		shape.end();
		
		Gdx.gl.glDisable(GL20.GL_BLEND);
		
		batch.setProjectionMatrix(camera.combined);
		batch.begin();
		pr.render(camera,batch,x,y,4,color);
		pr.render(camera,batch,x+s,y,3,color);
		pr.render(camera,batch,x+2*s,y,2,color);
		pr.render(camera,batch,x+3*s,y,1,color);
		if(all){
		 pr.render(camera,batch,x + 4*s,y,5,color);
		 pr.render(camera,batch,x + 5*s,y,6,color);
		}
		batch.end();
					
	}
	
	/**
	 * Returns the piece code under the point, or 0 on a miss. Edges are inclusive and the loop
	 * stops at the first match, so a point on a shared edge counts for the left slot. For example,
	 * with x = 0 and s = 90, worldX = 200 falls in slot 2 (180 to 270), which returns code 2.
	 */
	public int getPieceFromCoords(float worldX, float worldY, float x, float y, boolean all){
		int ret = -1;
		
		float s = main.sb.br.sqW;

	    int count = 4;

	    if(all){
	    	count = 6;
	    }
	    
	    for(int i = 0; i < count; i++){
			if(i * s + x <= worldX && worldX <= (i + 1) * s + x &&
				y <= worldY && worldY <= s + 1 + y){
				ret = i;
				break;
			}
		}
		if(ret != -1){
		   if(ret == 0){
			    highlightIndex = ret;
				ret = 4;
			} else if(ret == 1){
				highlightIndex = ret;
				ret = 3;
			} else if(ret == 2){
				highlightIndex = ret;
				ret = 2;
			} else if(ret == 3){
				highlightIndex = ret;
				ret = 1;
			} else if(ret == 4){
				highlightIndex = ret;
				ret = 5;
			} else if(ret == 5){
				highlightIndex = ret;
				ret = 6;
			} else{
				highlightIndex = -1;
				ret = 0;
			}
		} else {
			ret = 0;
		}

		return ret;
	}
}
