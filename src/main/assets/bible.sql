-- The bible database that BibleDatabase.createDatabase builds: its version (equal to the
-- integer resource database_version), the books, the verses (King James Version, public domain)
-- and the user's bookmarks and history. Statements end with a semicolon at the end of a line.
PRAGMA user_version = 2;
CREATE TABLE books (number INTEGER PRIMARY KEY, name TEXT NOT NULL);
CREATE TABLE verses (_id INTEGER PRIMARY KEY, book INTEGER NOT NULL, chapter INTEGER NOT NULL, verse INTEGER NOT NULL, text TEXT NOT NULL);
CREATE TABLE bookmarks (verse_id INTEGER NOT NULL, time INTEGER NOT NULL);
CREATE TABLE history (verse_id INTEGER NOT NULL, time INTEGER NOT NULL);
INSERT INTO books (number, name) VALUES
(1, 'Genesis'),
(19, 'Psalms'),
(43, 'John');
INSERT INTO verses (book, chapter, verse, text) VALUES
(1, 1, 1, 'In the beginning God created the heaven and the earth.'),
(1, 1, 2, 'And the earth was without form, and void; and darkness was upon the face of the deep. And the Spirit of God moved upon the face of the waters.'),
(1, 1, 3, 'And God said, Let there be light: and there was light.'),
(1, 1, 4, 'And God saw the light, that it was good: and God divided the light from the darkness.'),
(1, 1, 5, 'And God called the light Day, and the darkness he called Night. And the evening and the morning were the first day.'),
(19, 23, 1, 'The LORD is my shepherd; I shall not want.'),
(19, 23, 2, 'He maketh me to lie down in green pastures: he leadeth me beside the still waters.'),
(19, 23, 3, 'He restoreth my soul: he leadeth me in the paths of righteousness for his name''s sake.'),
(19, 23, 4, 'Yea, though I walk through the valley of the shadow of death, I will fear no evil: for thou art with me; thy rod and thy staff they comfort me.'),
(19, 23, 5, 'Thou preparest a table before me in the presence of mine enemies: thou anointest my head with oil; my cup runneth over.'),
(19, 23, 6, 'Surely goodness and mercy shall follow me all the days of my life: and I will dwell in the house of the LORD for ever.'),
(19, 117, 1, 'O praise the LORD, all ye nations: praise him, all ye people.'),
(19, 117, 2, 'For his merciful kindness is great toward us: and the truth of the LORD endureth for ever. Praise ye the LORD.'),
(43, 1, 1, 'In the beginning was the Word, and the Word was with God, and the Word was God.'),
(43, 1, 2, 'The same was in the beginning with God.'),
(43, 1, 3, 'All things were made by him; and without him was not any thing made that was made.'),
(43, 1, 4, 'In him was life; and the life was the light of men.'),
(43, 1, 5, 'And the light shineth in darkness; and the darkness comprehended it not.');
