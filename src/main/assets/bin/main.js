// The game's main script. The engine calls hs_main with itself once its add-ins are up.
function hs_main(engine) {
	engine.debugPrint("hs_main: " + engine.getVersion());
}
