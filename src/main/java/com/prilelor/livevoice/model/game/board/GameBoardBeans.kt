package com.prilelor.livevoice.model.game.board

/** The game board: the games that can be played now. */
class ResultGameBoard {
    var games: List<GameBoardItem>? = null
}

/** One game of the board: its id, name, icon and how many play it. */
class GameBoardItem {
    var gameId: Int = 0
    var name: String? = null
    var icon: String? = null
    var playerCount: Int = 0
}

/** A followed user who is in a game now, and the game room they are in. */
class ItemGameBoardFollowList {
    var uid: String? = null
    var name: String? = null
    var avatar: String? = null
    var gameId: Int = 0
    var roomId: String? = null
}

/** The game room a join or create gives: its id and the game it plays. */
class ResultGameJoin {
    var roomId: String? = null
    var gameId: Int = 0
}
