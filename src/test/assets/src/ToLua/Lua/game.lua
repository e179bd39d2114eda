local game = {}
return game
