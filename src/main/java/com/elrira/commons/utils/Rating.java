package com.elrira.commons.utils;

import java.io.Serializable;

// Rating - valoracion de un usuario: la puntuacion y quien la da
public class Rating implements Serializable {

	private static final long serialVersionUID = -5326713908422870417L;

	private Float rating;

	private String user;

	public void setRating(Float rating) {
		this.rating = rating;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
