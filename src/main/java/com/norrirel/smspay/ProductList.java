/*
 * Reads the product catalogue from the asset product.txt as JSON into a static singleton and looks
 * products up by id. init builds the singleton only while it is null, and getProduct reads it, so
 * init must run before any lookup.
 */
package com.norrirel.smspay;

import android.content.Context;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ProductList {

	private static ProductList instance;

	private ArrayList<Product> list=new ArrayList<Product>(6);
	
	private ProductList(Context context) {

	}

	public static void init(Context context) {

		if (instance == null) {
			instance = new ProductList(context);

			// load replaces the instance created above with the object parsed by Gson, whose list
			// comes from the JSON field "list".
			instance.load(context);
		}
	}

	public void load(Context context) {
		InputStream in = null;
		try {
			in = context.getAssets().open("product.txt");
			int size = in.available();
			byte[] bytes = new byte[size];
			in.read(bytes);
			String str = new String(bytes);

			Gson gson = new Gson();
			instance = gson.fromJson(str, ProductList.class);

		} catch (Throwable e) {
			e.printStackTrace();
			// On any read or parse failure, the catalogue becomes an empty list, so later lookups
			// return default products.
			instance = new ProductList(context);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Matches ids without regard to case and stops at the first match. With no match, including a
	 * null id, it returns a fresh Product with price 0.0 instead of null.
	 */
	public static Product getProduct(String id) {
		Product ret = new Product();
		for (Product p : instance.list) {
			if (p.getProductId().equalsIgnoreCase(id)) {
				ret = p;
				break;
			}
		}
		return ret;
	}
}
