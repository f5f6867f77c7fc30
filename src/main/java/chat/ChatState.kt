package chat

/** The state of a chat: open, or ended by one of the two sides. */
enum class ChatState { ACTIVE, END }

/** A chat between two users, or a service chat (no input). */
enum class ChatType { CHAT, SERVICE }
