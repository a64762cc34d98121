package com.fenvolor.biz.coordinator

object nav_graph {
  val graphId = 1

  // Ids after the graph id are handed out in order of first access.
  private var nextId = graphId + 1

  object dest {
    /**
     * If dest loads first: explore 2, profile 3, then action 4.
     */
    val exploreDestId = nextId++
    val userProfileDestId = nextId++
  }

  object action {
    val actionId = nextId++
  }

  object args {
  }
}
