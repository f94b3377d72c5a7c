package com.elrira.commons.utils;

import java.io.Serializable;

// Denounce - denuncia de un producto: el motivo y quien la hace
public class Denounce implements Serializable {

	private static final long serialVersionUID = 2276152862391875514L;

	private String text;

	private String user;

	public void setText(String text) {
		this.text = text;
	}

	public void setUser(String user) {
		this.user = user;
	}

}
