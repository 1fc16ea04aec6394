/*
 * Draws a chess board through BoardRenderer, adds promotion and build-mode piece pickers, a status
 * panel and a modal message box, and sends taps to main.game. Input goes through an
 * InputMultiplexer in which the scene2d Stage sees each event before touchDown here, so taps on
 * widgets reach their listeners first. The flags promotion, build and message choose which
 * overlays render draws and which branch touchDown takes. In build mode a brush value picked from
 * the selectors is painted into main.game.tempBoard. Fonts, textures and renderers made in the
 * constructor are released in dispose.
 */
package com.zalvenor.chess;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.SelectBox;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class ScreenBoard implements Screen, InputProcessor {

	private Skin smallSkin;
	/**
	 * Reused on every touch to hold the tap unprojected into camera world coordinates; getBrush
	 * also reads it, so it must be set before getBrush is called.
	 */
	private final Vector3 pos = new Vector3();
	private ShapeRenderer shape = new ShapeRenderer();
	private SpriteBatch batch = new SpriteBatch();
	/**
	 * True from the board press that main.game reports as needing a promotion choice until a piece
	 * is picked from prom.
	 */
	boolean promotion = false;
	boolean build = false;
	/**
	 * Square index of the last board tap, or -1 for none; it is kept so the promotion tap can send
	 * the same square again with the chosen piece.
	 */
	private int sqi = -1;
	
	/**
	 * When true, render draws the black message box and okButton is shown; message(boolean) keeps
	 * the two in step.
	 */
	boolean message = false;
	String messageHeader = "Error!";
	String messageText = "King not to play is in check";	
	
	Viewport land = new StretchViewport(Main.WIDTH,Main.HEIGHT);
	Viewport port = new StretchViewport(Main.HEIGHT,Main.WIDTH);

	/**
	 * Shared x origin of the three build selectors; render draws them at bx with by1, by2 and by3,
	 * and getBrush hit-tests with the same values so drawing and tapping line up.
	 */
	float bx = Main.WIDTH * .58f;
  float by1 = Main.HEIGHT * .13f; //piece selector custom 1
  float by2 = Main.HEIGHT * .01f; 	//piece selector custom 2
  float by3 = Main.HEIGHT * .25f; 	//special selector
	
	/**
	 * Colour of the status text when the side to move is not 0 ("Black to Play").
	 */
	Color toPlay = new Color(.529f,.808f,.98f,1);
	Color keep = Color.WHITE;
	
	/**
	 * Piece code painted on a board tap in build mode, 0 meaning none chosen; picks from cust1 are
	 * stored negated, 20 erases a square, and 21 and 22 act at once and are never kept.
	 */
	int brush = 0;

	public Texture wood = new Texture(Gdx.files.internal("wood.jpg"));
	GlyphLayout glayout = new GlyphLayout();

  private Main main;
  public BoardRenderer br;
  private PieceSelector prom;
  private PieceSelector cust1;
	private PieceSelector cust2;
	private SpecialSelector spec;

  private OrthographicCamera camera;
  public Stage stage;
	private InputMultiplexer multiplexer;
	
	public BitmapFont skinFont, smallSkinFont, errorHeaderFont, errorFont, statFont, result1Font, result2Font;

  private Skin skin;
	final SelectBox<GameCategory> gameCategory;
	final SelectBox<GameType> gameType;

	TextButton resetButton, nextButton, undoButton, buildButton, okButton, 
			removeAdsButton, restoreButton, clearIAPButton;


  /**
   * The widgets and selectors must exist before setBounds is called, and br must exist because
   * okButton is placed from its square sizes.
   */
  public ScreenBoard(Main main){
    this.main = main;
    
    br = new BoardRenderer(main);
    prom = new PieceSelector(main);
    cust1 = new PieceSelector(main);
    cust2 = new PieceSelector(main);
		spec = new SpecialSelector(main);

		camera = new OrthographicCamera(Main.WIDTH,Main.HEIGHT);
		camera.position.set(Main.WIDTH/2,Main.HEIGHT/2,0);
		camera.update();

		stage = new Stage(land);

		multiplexer = new InputMultiplexer();
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);

		// One parameter object is reused and only its size changes per font; each generator is
		// disposed right after generateFont, since the generated font no longer needs it.
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.minFilter = Texture.TextureFilter.Linear;
		parameter.magFilter = Texture.TextureFilter.Linear;
		
		FreeTypeFontGenerator skinGenerator;
		parameter.size = Main.HEIGHT/15;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		skinFont = skinGenerator.generateFont(parameter);
		skinGenerator.dispose();

		parameter.size = Main.HEIGHT/40;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		smallSkinFont = skinGenerator.generateFont(parameter);
		skinGenerator.dispose();

		parameter.size = Main.HEIGHT/15;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		errorHeaderFont = skinGenerator.generateFont(parameter);
		skinGenerator.dispose();

		parameter.size = Main.HEIGHT/25;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		errorFont = skinGenerator.generateFont(parameter);
		skinGenerator.dispose();

    parameter.size = Main.HEIGHT/19;
    skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
    statFont = skinGenerator.generateFont(parameter);
    skinGenerator.dispose();
		
    parameter.size = Main.HEIGHT/8;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		result1Font = skinGenerator.generateFont(parameter);
    skinGenerator.dispose();

    parameter.size = Main.HEIGHT/17;
		skinGenerator = new FreeTypeFontGenerator(Gdx.files.internal("Chunkfive.otf"));
		result2Font = skinGenerator.generateFont(parameter);
		skinGenerator.dispose();
		
		// skinFont is registered as "default-font" before load, so styles in uiskin.json that name
		// that font can resolve it.
		skin = new Skin(new TextureAtlas(Gdx.files.internal("uiskin.atlas")));
		skin.add("default-font",skinFont,BitmapFont.class);
		skin.load(Gdx.files.internal("uiskin.json"));

		gameCategory = new SelectBox<GameCategory>(skin);
		gameCategory.setItems(GameCategory.values());
		gameCategory.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					// gameType and the buttons are assigned later in the constructor, but this
					// listener only runs on a user event, by which time they exist.
					main.game.setGameCategory(gameCategory.getSelected());
					gameType.setItems(main.game.gameCategory.getValues());
			}  
		});

    gameType = new SelectBox<GameType>(skin);
    gameType.setItems(main.game.gameCategory.getValues());
    gameType.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
					main.game.setGameType(gameType.getSelected());
					if(gameType.getSelected() == GameType.BUILD){
						gameType.setVisible(false);
						buildEnter();
					} else if(gameType.getSelected() == GameType.UPGRADE){
						build = false;
						cust1.highlightIndex = -1;
						cust2.highlightIndex = -1;
						buildButton.setVisible(false);
						nextButton.setVisible(false);
						resetButton.setVisible(false);
						undoButton.setVisible(false);
						removeAdsButton.setVisible(true);
						restoreButton.setVisible(false);
						clearIAPButton.setVisible(false);
						gameType.setVisible(false);
					} else {
						build = false;
						cust1.highlightIndex = -1;
						cust2.highlightIndex = -1;
						buildButton.setVisible(false);
						removeAdsButton.setVisible(false);
						restoreButton.setVisible(false);
						clearIAPButton.setVisible(false);
						nextButton.setVisible(true);
						undoButton.setVisible(true);
						resetButton.setVisible(true);
						gameType.setVisible(true);
						next();
					}
			}
		});

		resetButton = new TextButton("Reset", skin);  
		resetButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				reset();  
			}
		});

		nextButton = new TextButton("Next", skin);  
		nextButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				next();  
			}
		});
		
		undoButton = new TextButton("Undo", skin);  
		undoButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				undo();  
			}
		});
		
		// One button both leaves and enters build mode, choosing by the build flag; buildEnter and
		// buildExit set its label to match.
		buildButton = new TextButton("Exit Build Mode", skin);  
		buildButton.setVisible(false);  
		buildButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
        if(build) {
          buildExit();
        } else {
          buildEnter();
        }
			}
		});
		
		okButton = new TextButton("OK", skin);  
		okButton.setVisible(false);
		okButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				message(false);
			}
		});

		// Disabled and greyed when ads are already removed at construction; the handler checks the
		// flag again, and any exception from the purchase request is printed and swallowed so the
		// screen keeps running.
		removeAdsButton = new TextButton("Remove Ads", skin);
		removeAdsButton.setVisible(false);
		removeAdsButton.setDisabled(main.removeAds);
		if(main.removeAds) removeAdsButton.setColor(Color.GRAY);
		removeAdsButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				if(!main.removeAds) {
					try {
						main.getPlatformResolver().requestPurchase(Main.productID_removeAds); 
					} catch (Exception e) {
						System.out.println(e);
					}
				}
			}
		});

		restoreButton = new TextButton("Restore", skin);
		restoreButton.setVisible(false);
		restoreButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
			}
		});

		clearIAPButton = new TextButton("ClearIAP", skin);
		clearIAPButton.setVisible(false);
		clearIAPButton.addListener(new ChangeListener(){
			@Override
			public void changed(ChangeListener.ChangeEvent event, Actor actor) {
				main.clearIAP();
			}
		});

		setBounds(true);

		// Actors are drawn in the order added, and the stage hit-tests the last-added first, so
		// okButton is drawn on top and gets taps where it overlaps other widgets.
		stage.addActor(gameCategory);
    stage.addActor(gameType);		
    stage.addActor(resetButton);
    stage.addActor(nextButton);
    stage.addActor(undoButton);
		stage.addActor(removeAdsButton);
		stage.addActor(restoreButton);
		stage.addActor(clearIAPButton);
    stage.addActor(buildButton);
		stage.addActor(okButton);
  }

	@Override
	public void dispose () {
		br.dispose();
		batch.dispose();
    stage.dispose();
		shape.dispose();
		prom.dispose();
		cust1.dispose();
		cust2.dispose();
		spec.dispose();
		// The skin disposes skinFont and the atlas.
		skin.dispose();
		smallSkinFont.dispose();
		errorHeaderFont.dispose();
		errorFont.dispose();
		statFont.dispose();
		result1Font.dispose();
		result2Font.dispose();
		wood.dispose();

	}

	@Override
	public void render (float delta) {
		// The board is drawn first, then the overlays, then the stage last, so widgets and
		// okButton stay above the message box.
		Gdx.gl.glClearColor(0, 0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		camera.update();
		br.render(camera);
		
		// The picker origin is two squares right and 3.5 square widths up from the board corner;
		// touchDown hit-tests with the same origin at the promotion tap.
		if(promotion) prom.render(camera,br.x + br.sqW*2,br.y + br.sqW*3.5f,false,main.game.position.getToPlay());
		if(build) {
			cust1.render(camera,bx,by1,true,0);
			cust2.render(camera,bx,by2,true,1);
			spec.render(camera,bx,by3);
		} else if(gameType.getSelected() != GameType.UPGRADE) {
			renderText();
		}
		// A message raised by the game is copied into this screen and the game's flag is cleared,
		// so each message is taken up once; the box stays until OK is pressed.
		if(main.game.message) {
			this.message(true);
			this.messageHeader = main.game.messageHeader; 
			this.messageText = main.game.messageText;
			main.game.message = false;
		}
		if(message) {
			shape.setProjectionMatrix(camera.combined);
			shape.begin(ShapeRenderer.ShapeType.Filled);
			shape.setColor(Color.BLACK);
			// The box spans six squares wide and three tall, starting one square in and 2.5
			// squares up; with sqW = sqH = 100 and br.x = 0 it runs from x 100 to 700, centred on
			// x 400, where both texts are centred.
			shape.rect(br.x+br.sqW,br.y+br.sqH*2.5f,br.sqW*6,br.sqH*3);
			shape.end();
			batch.begin();
			batch.setProjectionMatrix(camera.combined);	
			errorHeaderFont.setColor(Color.RED);
			glayout.setText(errorHeaderFont,messageHeader);
			errorHeaderFont.draw(batch,glayout,br.x + br.sqW*4 - glayout.width/2,br.y + br.sqH*5);
			errorFont.setColor(Color.WHITE);
			glayout.setText(errorFont,messageText);
			errorFont.draw(batch,glayout,br.x + br.sqW*4 - glayout.width/2,br.y + br.sqH*4.25f);
			batch.end();
		}

	  // Uses the graphics delta, capped at 1/30 s, so a long frame does not make stage actions
	  // jump ahead.
	  stage.act(Math.min(Gdx.graphics.getDeltaTime(), 1/30f));
		stage.draw();
	}
	
	/**
	 * The first matching case wins: checkmate (a win when the side to move is not the human, a
	 * loss when it is), stalemate, insufficient material, a half-move clock of at least 100 (100
	 * plies is 50 moves each), check, then a plain side-to-move line.
	 */
	public void renderText() {
		String gameState1, gameState2;
		if(main.game.position.isMate() && main.game.position.getToPlay() != main.game.humanColor) {
			result1Font.setColor(Color.GREEN);
			result2Font.setColor(Color.GREEN);
			gameState1 = "WIN!";
			gameState2 = "By Checkmate";
		} else if(main.game.position.isMate() && main.game.position.getToPlay() == main.game.humanColor) {
			result1Font.setColor(Color.RED);
			result2Font.setColor(Color.RED);
			gameState1 = "LOSS!";
			gameState2 = "By Checkmate";
		} else if(main.game.position.isStaleMate()) {
			result1Font.setColor(Color.YELLOW);
			result2Font.setColor(Color.YELLOW);
			gameState1 = "DRAW!";
			gameState2 = "By Stalemate";
    } else if(main.game.isInsufficient()) {
      result1Font.setColor(Color.YELLOW);
      result2Font.setColor(Color.YELLOW);
      gameState1 = "DRAW!";
      gameState2 = "Insufficient Material";
    } else if(main.game.position.getHalfMoveClock() >= 100) {
      result1Font.setColor(Color.YELLOW);
			result2Font.setColor(Color.YELLOW);
      gameState1 = "DRAW!";
      gameState2 = "50 Move Rule";
		} else if (main.game.position.isCheck()) {
			result1Font.setColor(Color.ORANGE);
			result2Font.setColor(main.game.position.getToPlay() == 0 ? Color.WHITE : toPlay);
			gameState1 = "CHECK!";
			gameState2 = (main.game.position.getToPlay() == 0 ? "White " : "Black ") + "to Play";
		} else {
			// gameState1 is empty here, so result1Font needs no colour.
			result2Font.setColor(main.game.position.getToPlay() == 0 ? Color.WHITE : toPlay);
			gameState1 = "";
			gameState2 = (main.game.position.getToPlay() == 0 ? "White " : "Black ") + "to Play";
		}		
		
		// "%1$3s" right-aligns in width 3, e.g. 7 becomes "  7", so the numbers line up.
		String totalMoves = "Total Moves: " + String.format("%1$3s",getMovesFromFEN(main.game.position.getFEN()));
		String halfMoves = "Half   Moves: " + String.format("%1$3s",main.game.position.getHalfMoveClock());
		String stat = "Win: " + String.format("%1$3s",main.game.wins) + "   Draw: " + String.format("%1$3s",main.game.draws)
          		+ "   Loss: " + String.format("%1$3s",main.game.losses);
		
		batch.begin();
		batch.setProjectionMatrix(camera.combined);
		glayout.setText(result1Font,gameState1);
		// Every line is centred on x = 0.78 of the width by subtracting half its measured width.
		result1Font.draw(batch,glayout,Main.WIDTH*.78f - glayout.width/2,Main.HEIGHT*.26f);
		glayout.setText(result2Font,gameState2);
		result2Font.draw(batch,glayout,Main.WIDTH*.78f - glayout.width/2,Main.HEIGHT*.16f);
		statFont.setColor(Color.WHITE);
		glayout.setText(statFont,totalMoves);
		// glayout is used only to measure the width; the string itself is drawn directly.
		statFont.draw(batch,totalMoves,Main.WIDTH*.78f - glayout.width/2,(float)(Main.HEIGHT*.1));
		glayout.setText(statFont,halfMoves);
		statFont.draw(batch,halfMoves,Main.WIDTH*.78f - glayout.width/2,(float)(Main.HEIGHT*.05));
		glayout.setText(statFont,stat);
		statFont.draw(batch,stat, Main.WIDTH*.78f - glayout.width/2,Main.HEIGHT*.99f);
		batch.end();
	}

	@Override
	public void resize (int width, int height) {
		// A window wider than tall counts as landscape; in portrait the camera swaps width and
		// height, and the stage viewport is updated with its camera centred.
		if(width > height) {
			camera = new OrthographicCamera(Main.WIDTH,Main.HEIGHT);
			camera.position.set(Main.WIDTH/2,Main.HEIGHT/2,0);
			camera.update();
			stage.getViewport().update(width,height,true);
			setBounds(true);
		} else {
			camera = new OrthographicCamera(Main.HEIGHT,Main.WIDTH);
			camera.position.set(Main.HEIGHT/2,Main.WIDTH/2,0);
			camera.update();
			stage.getViewport().update(width,height,true);
			setBounds(false);
		}
	}

	/**
	 * Only the landscape branch moves widgets, so a portrait call leaves them where they were.
	 * buildButton shares gameType's slot, and Remove Ads, Restore and ClearIAP share the Reset,
	 * Next and Undo slots; the listeners and build methods toggle visibility so the widgets
	 * sharing a slot are not shown together.
	 */
	public void setBounds(boolean landscape){
		if(landscape) {
	    gameCategory.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.84), 475, 70);
	    gameType.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.74), 475, 70);
	    resetButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.61), 475, 70);
	    nextButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.51), 475, 70);
	    undoButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.38), 475, 70);
	    buildButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.74), 475, 70);
	    removeAdsButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.61), 475, 70);
	    restoreButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.51), 475, 70);
			clearIAPButton.setBounds(Main.WIDTH*.6f, (float)(Main.HEIGHT*.38), 475, 70);
			// OK sits inside the message box: four squares wide from two squares in, three squares
			// up and half a square tall, while the box spans 2.5 to 5.5 squares up.
			okButton.setBounds(br.x + br.sqW*2,br.y + br.sqH*3,br.sqW*4,br.sqH/2);
		}
	}

	@Override
	public void pause () {

	}

	@Override
	public void resume () {

	}

	@Override
	public void show () {
    // Installing the multiplexer gives the stage first chance at each event, then this screen.
    Gdx.input.setInputProcessor(multiplexer);
	}

	@Override
	public void hide () {

	}

	//Key handling
	@Override
	public boolean keyDown(int keycode) {
		// Keys are not handled; returning false lets them pass on.
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	//Touch handling
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// Taps are ignored on the UPGRADE page; otherwise they are unprojected into world
		// coordinates and handled by mode: normal play, promotion choice, or build painting.
		if(gameType.getSelected() != GameType.UPGRADE) {
      pos.set(screenX,screenY,0);
      camera.unproject(pos);
    if(!promotion && !build) {
      sqi = br.getSqiFromCoords(pos.x,pos.y);
      if(sqi > -1){
        // press returns true when the move needs a promotion piece; sqi stays set for the
        // follow-up tap.
        if(main.game.press(sqi,-1))promotion = true;
      }
    } else if(promotion) {
      // A tap that misses the picker returns -1, leaving promotion on and waiting for a valid
      // choice.
      int piece = prom.getPieceFromCoords(pos.x,pos.y,br.x + br.sqW*2,br.y + br.sqW*3.5f,false);
      if(piece > -1){
        main.game.press(sqi,piece);
        promotion = false;
      }
    } else if(build){
      // 21 clears the board and 22 sets the starting layout; both reset brush to 0, so a later
      // board tap paints nothing until a new piece is picked.
      int tempBrush = getBrush();
      if(tempBrush == 21) {
        main.game.clearTempBoard();
        brush = 0;
      } else if(tempBrush == 22){
        main.game.setTempBoardInitial();
        brush = 0;
      } else {
        // A selector hit becomes the brush; a tap that hits no selector paints the current brush
        // onto the tapped square, if any.
        if (tempBrush != 0) {
          brush = tempBrush;
        } else {
          if (brush != 0) {
            sqi = br.getSqiFromCoords(pos.x, pos.y);
            if (sqi > -1) {
              if(brush == 20) {
                main.game.tempBoard[sqi] = 0;
              } else if((brush == -5 && sqi > 55) || (brush == 5 && sqi < 8)) {
                //skip. Don't allow special pawns on promotion ranks.
              } else {
                // clearPieceTempBoard is called with a code of ±6 before it is placed on the
                // tapped square.
                if(brush == -6 || brush == 6) main.game.clearPieceTempBoard((short)brush);
                main.game.tempBoard[sqi] = (short) brush;
              }
            }
          }
        }
      }
    }
		}
		// Always false, but this is the last processor in the multiplexer, so nothing follows it.
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}


	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
	
  /**
   * Each of these game commands first drops any pending promotion and stored square, so a stale
   * square is never sent with a later press.
   */
  public void reset() {
    sqi = -1;
    promotion = false;
    main.game.reset();
  }
  
  public void next() {
    sqi = -1;
    promotion = false;
    main.game.next();
  }

  public void undo() {
    sqi = -1;
    promotion = false;
    main.game.undo();
  }
  
  public void redo() {
    sqi = -1;
    promotion = false;
    main.game.redo();
  }
  
  /**
   * Clears every selector highlight and the brush, hides the play and purchase buttons, and hands
   * the switch to main.game.
   */
  public void buildEnter() {
    cust1.highlightIndex = -1;
    cust2.highlightIndex = -1;
		spec.highlightIndex = -1;
    build = true;
    buildButton.setVisible(true);
    buildButton.setText("Exit Build Mode");
    sqi = -1;
    promotion = false;
    brush = 0;
    main.game.buildEnter();
    resetButton.setVisible(false);
    nextButton.setVisible(false);
    undoButton.setVisible(false);
		removeAdsButton.setVisible(false);
		restoreButton.setVisible(false);
		clearIAPButton.setVisible(false);
  }
  
  /**
   * build is cleared before main.game.buildExit runs. The play buttons are shown only if that call
   * returns; if it throws, its text is shown in the message box and buildEnter restores build
   * mode, brush and button label.
   */
  public void buildExit() {
    cust1.highlightIndex = -1;
    cust2.highlightIndex = -1;
		spec.highlightIndex = -1;
    brush = 0;
    build = false;
    buildButton.setText("Enter Build Mode");
    try {
      main.game.buildExit();
      resetButton.setVisible(true);
      nextButton.setVisible(true);
      undoButton.setVisible(true);
    } catch (Exception e) {
      messageHeader = "Error!";
      messageText = formatException(e.getMessage());
      this.message(true);
      buildEnter();		
  	}
  }

  /**
   * Takes the text after the last space, which in FEN is the full-move number, minus one; for "...
   * w KQkq - 0 1" it returns 0. Text that is not an integer there makes parseInt throw.
   */
  public int getMovesFromFEN(String fen) {
  	return Integer.parseInt(fen.substring(fen.lastIndexOf(' ')+1))-1;
  }

  /**
   * cust2 is checked first, then cust1, whose result is negated, then spec; a hit clears the other
   * selectors' highlights so only one stays lit. For example, cust1 returning 3 gives a brush of
   * -3, and 0 means no selector was hit.
   */
  public int getBrush() {
    int tempBrush;
    tempBrush = cust2.getPieceFromCoords(pos.x,pos.y,bx,by2,true);
    if(tempBrush == 0) {
      tempBrush = cust1.getPieceFromCoords(pos.x,pos.y,bx,by1,true);
      if(tempBrush == 0) {
        tempBrush = spec.getPieceFromCoords(pos.x,pos.y,bx,by3);
        if(tempBrush != 0) {
          cust1.highlightIndex = -1;
          cust2.highlightIndex = -1;
        }
      } else {
        tempBrush = -tempBrush;
        cust2.highlightIndex = -1;
				spec.highlightIndex = -1;
      }
    } else {
      cust1.highlightIndex = -1;
			spec.highlightIndex = -1;
    }
    return tempBrush;
  }

  /**
   * Keeps the message flag and okButton visibility in step.
   */
  public void message(boolean on) {
  	if(on){
  		message = true;
  		okButton.setVisible(true);
  	} else {
  		message = false;
  		okButton.setVisible(false);
  	}
  }

  /**
   * Drops text up to and including the first colon, keeping any leading space:
   * "java.lang.Exception: Hashcode is 0" becomes " Hashcode is 0", which maps to "You must build a
   * valid position". Text containing "Wrong hash code" gives an empty string, and text must not be
   * null.
   */
  public String formatException(String text) {
  	String result = text;
  	int index = result.indexOf(':');
  	if(index != -1) {
  		result = result.substring(index+1);
  	}
  	if(result.contains("Wrong hash code")) {
  		result = "";
  	} else if(result.contains("Hashcode is 0")) {
  		result = "You must build a valid position";
  	}
  	return result;
  }
}
