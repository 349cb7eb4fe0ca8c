/*
 * Holds four text fields of a price record (card id, card name, game area and in-price) as public
 * fields with matching lowercase getters and setters. Nothing is checked or converted, so the
 * price stays a string.
 */
package com.hm.thepanda.bean;

public class PayPrice {
	public String cardid;
	public String cardname;
	public String game_area;
	public String inprice;

	public void setcardid(String cardid) {
		this.cardid = cardid;
	}

	public String getcardid() {
		return cardid;
	}

	public void setcardname(String cardname) {
		this.cardname = cardname;
	}

	public String getcardname() {
		return cardname;
	}

	public void setinprice(String inprice) {
		this.inprice = inprice;
	}

	public String getinprice() {
		return inprice;
	}

	public void setgame_area(String game_area) {
		this.game_area = game_area;
	}

	public String getgame_area() {
		return game_area;
	}
}
