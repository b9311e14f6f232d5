// Stand-in for WiEngine (com.wiyun.engine): a scene; a Layer, as the game assigns scenes to Layer variables. Scenes get keys.
package com.wiyun.engine.nodes;

public class Scene extends Layer {
	public Scene() {
	}

	public static Scene make() {
		return new Scene();
	}
}
