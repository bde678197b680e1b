// Stand-in for the Bukkit API: a crafting recipe laid out in rows.
package org.bukkit.inventory;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Material;

public class ShapedRecipe {

	private final ItemStack result;
	private final Map<Character, Material> ingredients = new HashMap<>();
	private String[] rows;

	public ShapedRecipe(ItemStack result) {
		this.result = result;
	}

	public ShapedRecipe shape(String... rows) {
		this.rows = rows;
		return this;
	}

	/**
	 * Keeps any key, even one absent from the shape, which Bukkit rejects.
	 */
	public ShapedRecipe setIngredient(char key, Material ingredient) {
		ingredients.put(key, ingredient);
		return this;
	}

	public ItemStack getResult() {
		return result;
	}

	public String[] getShape() {
		return rows;
	}

	public Map<Character, Material> getIngredientMap() {
		return ingredients;
	}
}
