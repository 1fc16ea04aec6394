package com.zalvenor.chess;

import chesspresso.Chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

public class BoardRenderer {
    /**
     * Board is 8 squares plus a quarter-square margin on each side, so 8.5 squares fill
     * Main.HEIGHT; e.g. HEIGHT 850 gives 100 px squares.
     */
    float sqW = Main.HEIGHT / 8.5f;
    float sqH = Main.HEIGHT / 8.5f;
    /**
     * Quarter-square margin leaves room for the rank and file labels; with 100 px squares the
     * board spans 25 to 825.
     */
    float x = sqW / 4;
    float y = sqH / 4;
    private SpriteBatch batch = new SpriteBatch();
    public Texture darkSquareTexture = new Texture(Gdx.files.internal("blue-slate.jpg"));
    public Texture lightSquareTexture = new Texture(Gdx.files.internal("pearl.jpg"));
    public Texture woodTexture = new Texture(Gdx.files.internal("wood.jpg"));
    PieceRenderer pr = new PieceRenderer();
    ShapeRenderer sr = new ShapeRenderer();
    GlyphLayout glayout = new GlyphLayout();
    Main main;
    BitmapFont boardMarking;

    public BoardRenderer(Main main) {
        this.main = main;

        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();

        parameter.minFilter = Texture.TextureFilter.Linear;
        parameter.magFilter = Texture.TextureFilter.Linear;
        parameter.size = Main.HEIGHT / 35;

        FreeTypeFontGenerator font = new FreeTypeFontGenerator(Gdx.files.internal("FiraMono-Regular.ttf"));
        boardMarking = font.generateFont(parameter);

        // The generated font keeps its own glyph textures, so the generator can be released here.
        font.dispose();
    }

    public void dispose() {
        darkSquareTexture.dispose();
        lightSquareTexture.dispose();
        woodTexture.dispose();
        pr.dispose();
        sr.dispose();
        boardMarking.dispose();
        batch.dispose();
    }

    public void render(OrthographicCamera camera) {
        // Render the backdrop that represents the wood of the table.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        batch.draw(woodTexture, 0,0, sqW * 8.5f, sqH * 8.5f);
        batch.end();
        // Now render the board squares. Each square can either be blue, or cream.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        boolean toggle = true;
        for (int i = 0; i < 8; i ++) {
            for (int j = 0; j < 8; j++) {
                if (toggle) {
                    batch.draw(darkSquareTexture, x + i * sqW, y + j * sqH, sqW, sqH);
                } else {
                    batch.draw(lightSquareTexture, x + i * sqW, y + j * sqH, sqW, sqH);
                }
                // Colour flips after every square; since rows have an even count, the end-of-row
                // flip below is what offsets each row.
                if (toggle) {
                    toggle = false;
                } else {
                    toggle = true;
                }
            }
            // Checked colour has to toggle at the end of a row, else there will be two blue/cream next to eachother.
            if (toggle) {
                toggle = false;
            } else {
                toggle = true;
            }
        }
        batch.end();

        // Draw black border rectangle around the board.
        sr.setProjectionMatrix(camera.combined);
        Gdx.gl.glLineWidth(5f);
        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(Color.BLACK);
        sr.rect(x, y, sqW * 8, sqH * 8);
        sr.end();

        // Highlight marked squares in yellow and the squares making up the last move in blue.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Alpha blending lets the 0.4-alpha overlays tint the square textures instead of covering
        // them.
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        sr.setProjectionMatrix(camera.combined);
        sr.begin(ShapeRenderer.ShapeType.Filled);
        for (int i = 0; i < 8; i ++) {
            for (int j = 0; j < 8; j++) {
                if (main.game.highlight[i][j] == 1) {
                    sr.setColor(1,1,0,0.4f);
                    sr.rect(x + i * sqW, y +j * sqH, sqW, sqH);
                }
                // Drawn after the yellow highlight, so a square in both arrays gets both tints
                // stacked.
                if(main.game.lastMove[i][j] == 1) {
                    sr.setColor(0,0.749f, 1,0.4f);
                    sr.rect(x + i * sqW, y + j *sqH, sqW, sqH);
                }
            }
        }
        sr.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);

        // If in build mode, draw the board based off the tempBoard, not the actual game position.
        if(main.sb.build) {
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            // Render each piece on the board.
            for(int i = 0; i < 64; i ++) {
                if(main.game.tempBoard[i] != 0) {
                    // The sign of a tempBoard entry gives the colour (positive is colour 1) and
                    // the magnitude gives the piece type.
                    int piece = Math.abs(main.game.tempBoard[i]);
                    int color;
                    if(main.game.tempBoard[i] > 0) {
                        color = 1;
                    } else {
                        color = 0;
                    }
                    float wx = (x + Chess.sqiToCol(i) * sqW);
                    float wy = (y + (Chess.sqiToRow(i) * sqH));
                    pr.render(camera, batch, wx, wy, piece,color);
                }
            }
            batch.end();
        } else {
            // If not in build more, render the board based off the position of the actual game being played, not tempBoard.
            batch.setProjectionMatrix(camera.combined);
            batch.begin();
            // Render each piece on the board.
            for (int i = 0; i < 8; i ++) {
                for(int j = 0; j < 8; j++) {
                    // Index is column plus row times 8, the same layout getSqiFromCoords returns.
                    int piece = main.game.position.getPiece(j * 8 + i);
                    int color = main.game.position.getColor(j * 8 + i);
                    // Only squares with a piece value above zero are drawn; empty squares are
                    // skipped.
                    if(piece > 0) {
                        pr.render(camera, batch, x + i * sqW, y + j *sqH, piece, color);
                    }
                }
            }
            batch.end();
        }

        // Render the axis labels next to each row and column. e.g. 1 - 8 along the left, alphabet across the bottom.
        batch.setProjectionMatrix(camera.combined);
        batch.begin();
        boardMarking.setColor(Color.WHITE);
        for (int i = 0; i < 8; i ++) {
            String text = String.valueOf(Chess.colToChar(i));
            glayout.setText(boardMarking, text);
            // Centres each file letter under its column, inside the bottom margin below y.
            boardMarking.draw(batch, glayout, (x + i * sqW) + sqW / 2 - glayout.width / 2, sqH / 5);
        }
        for(int i = 0; i < 8; i++) {
            String text = "" + (i + 1);
            glayout.setText(boardMarking, text);
            // Font draw y is the text top, so adding half the height centres the number on the
            // row.
            boardMarking.draw(batch, glayout, 3, y + i * sqH + sqH / 2 + glayout.height / 2);
        }
        batch.end();
    }

    /**
     * Returns 0 to 63, or -1 when the point is off the board; coordinates must be in the camera's
     * world space. A point on a shared edge goes to the lower column or row.
     */
    public int getSqiFromCoords(float worldX, float worldY) {
        int ret = -1;
        for(int i = 0; i < 8 && ret == -1; i ++) {
            for(int j = 0; j < 8 && ret == -1; j ++) {
                // Loop through each square and see which one matches the mouse coords.
                if(x + i * sqW <= worldX && worldX <= x + (i+1)*sqW) {
                    if(y + j * sqH <= worldY && worldY <= y + (j + 1)*sqH) {
                        // Square number is 0 to 63 on a one dimensional array, so convert it.
                        ret = i + j * 8;
                        // Leaves the inner loop; the ret check stops the outer loop.
                        break;
                    }
                }
            }
        }
        return ret;
    }

}
