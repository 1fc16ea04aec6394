/*
 * Runs the chess application as a libGDX Game and tracks one ad-removal entitlement. The
 * constructors register the "remove_ads" offer. create then either accepts a local file holding
 * "1" or asks the platform resolver to restore purchases, whose results pass through
 * purchaseObserver and checkTransaction to removeAds. removeAds and enableAds keep the handler's
 * ad display, the removeAds flag, the board's remove-ads button and the file in step.
 */
package com.zalvenor.chess;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.pay.Offer;
import com.badlogic.gdx.pay.OfferType;
import com.badlogic.gdx.pay.PurchaseManager;
import com.badlogic.gdx.pay.PurchaseManagerConfig;
import com.badlogic.gdx.pay.PurchaseManagerTestSupport;
import com.badlogic.gdx.pay.PurchaseObserver;
import com.badlogic.gdx.pay.PurchaseSystem;
import com.badlogic.gdx.pay.Transaction;

public class Main extends Game {
	/**
	 * Static, so a launcher can install it through setPlatformResolver before create runs; create
	 * needs it whenever the file does not hold "1".
	 */
	static PlatformResolver m_platformResolver;
	
    public static final int APPSTORE_UNDEFINED = 0;
    public static final int APPSTORE_GOOGLE = 1;
    public static final int APPSTORE_OUYA = 2;
    public static final int APPSTORE_AMAZON = 3;
    public static final int APPSTORE_DESKTOP = 4;
	
	public static final String productID_removeAds = "remove_ads";
	
	public static int WIDTH = 1280;
	public static int HEIGHT = 720;

	public ChessGame game;
	public ScreenBoard sb;
	
	public IActivityRequestHandler handler;

    // CPU architecture passed in by the launcher.
    public String cpuABI = "";
    // Platform SDK version passed in by the launcher.
    public int sdkInt = 0;
	
    // For PurchaseSystem	
    private int appStore = APPSTORE_UNDEFINED;
    
	// Persisted purchase state ("1" = ads removed)
	FileHandle iapFile;
	/**
	 * Set by removeAds and cleared by enableAds, so it mirrors what was last written to iapFile.
	 */
	boolean removeAds = false;
		
	public PurchaseManagerConfig purchaseManagerConfig;

	
	public PurchaseObserver purchaseObserver = new PurchaseObserver()
	{

		@Override
		public void handleInstall () {
		}

		@Override
		public void handleInstallError (Throwable e) {
			Gdx.app.log("ERROR", "PurchaseObserver: handleInstallError!: " + e.getMessage());
		}

		
		@Override
		public void handleRestore (Transaction[] transactions)
		{
			// Stops at the first transaction whose identifier is the remove-ads product, because
			// one match is enough to unlock.
			for (int i = 0; i < transactions.length; i++) {
				if(checkTransaction(transactions[i].getIdentifier(), true)){
					break;
				}
			}
		}

		@Override
		public void handleRestoreError (Throwable e)
		{
			Gdx.app.log("ERROR", "PurchaseObserver: handleRestoreError!: " + e.getMessage());

		}

		@Override
		public void handlePurchase (Transaction transaction)
		{
			checkTransaction(transaction.getIdentifier(), false);

		}

		@Override
		public void handlePurchaseError (Throwable e)
		{
			Gdx.app.log("ERROR", "PurchaseObserver: handlePurchaseError!: " + e.getMessage());
		}

		@Override
		public void handlePurchaseCanceled ()
		{
		}

		

		};

		public Main(IActivityRequestHandler handler){
			this.handler = handler;
			cpuABI = "";
			sdkInt = 0;
			setAppStore(APPSTORE_GOOGLE);
			purchaseManagerConfig = new PurchaseManagerConfig();
			purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(Main.productID_removeAds));
		}
		
		public Main(IActivityRequestHandler handler, String cpuABI, int sdkInt){
			this.handler = handler;
			this.cpuABI = cpuABI;
			this.sdkInt = sdkInt;
			setAppStore(APPSTORE_GOOGLE);
			purchaseManagerConfig = new PurchaseManagerConfig();
			purchaseManagerConfig.addOffer(new Offer().setType(OfferType.ENTITLEMENT).setIdentifier(Main.productID_removeAds));		
		}
		
		/**
		 * Returns true only when ID equals the remove-ads product, and in that case also removes
		 * ads. Because equals is called on the constant, any other identifier, including null,
		 * simply returns false.
		 */
		protected boolean checkTransaction(String ID, boolean isRestore){
			boolean returnbool = false;
			
			 if (Main.productID_removeAds.equals(ID)) {
				Gdx.app.log("checkTransaction", "No ads version found!");
				removeAds();
				returnbool = true;
			 }
			return returnbool;				
		}
		
		public PlatformResolver getPlatformResolver()
	    {
	        return m_platformResolver;
	    }
		
		public static void setPlatformResolver( PlatformResolver platformResolver)
	    {
	        m_platformResolver = platformResolver;
	    }

	    public int getAppStore()
	    {
	        return appStore;
	    }

	    public void setAppStore(int appStore)
	    {
	        this.appStore = appStore;
	    }
	    
	    /**
	     * Cancels test purchases only when the purchase manager supports them. It then re-enables
	     * ads in every case, which also writes "0" to the file.
	     */
	    public void clearIAP(){
		       PurchaseManager manager = PurchaseSystem.getManager();
		        
		       if(manager instanceof PurchaseManagerTestSupport){
		    	   ((PurchaseManagerTestSupport)manager).cancelTestPurchases();
		       }
		       enableAds();
	    }
	    
	    /**
	     * Depends on create having assigned iapFile. The sb check is needed because create can
	     * call this before the board screen is built; in that case the button is not touched here.
	     */
	    public void removeAds(){
	    	handler.showAds(false);
	        removeAds = true;
	        if(sb != null){
	        	sb.removeAdsButton.setDisabled(true);
	        	sb.removeAdsButton.setColor(Color.GRAY);
	        }
            iapFile.writeString("1", false);	        
	    }

	    /**
	     * Counterpart of removeAds: restores the button colour from sb.keep and overwrites the
	     * file with "0".
	     */
	    public void enableAds(){
	        handler.showAds(true);
	        removeAds = false;
	        if(sb != null){
	        	sb.removeAdsButton.setDisabled(false);
	        	sb.removeAdsButton.setColor(sb.keep);
	        }
            iapFile.writeString("0", false);
	    }

	@Override
	public void create () {
		// Assigned first because removeAds, which the next lines can reach, writes through it.
		iapFile = Gdx.files.local("data/iap.txt");
		
		if(iapFile.exists() && iapFile.readString().equals("1")) {
			removeAds();
		} else {  
			// Runs when the file is missing or holds anything but exactly "1". The outcome arrives
			// later through purchaseObserver.handleRestore.
			getPlatformResolver().requestPurchaseRestore();
		}
		
		
		game = new ChessGame(this);
		sb = new ScreenBoard(this);

		setScreen(sb);
	}
	
	@Override
	public void dispose () {
		game.dispose();
		sb.dispose();
	}
}
