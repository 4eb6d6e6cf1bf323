-- Content of assets/tea.db, the read-only database behind TeaProvider.
-- Text that TeaProvider decodes is stored as the hex form HexDecoder reads (GBK bytes, XOR Salts),
-- which for plain ASCII and the placeholder salts is SQLite's own hex().
-- Picture, icon and track names stay plain: images/<name>.jpg and audio/<name> in assets.

CREATE TABLE tblTeaHistory (Id INTEGER PRIMARY KEY, teaHisName TEXT, teaHisContent TEXT);
INSERT INTO tblTeaHistory VALUES
 (1, hex('Legend of Shennong'), hex('Tea was first found as a medicine, so the old story goes, when leaves fell into boiling water.')),
 (2, hex('Tea in the Tang dynasty'), hex('In the Tang dynasty tea drinking spread across the land and the first book about tea was written.')),
 (3, hex('Tea on the Silk Road'), hex('Caravans carried pressed tea bricks far to the west, trading them for horses.'));

CREATE TABLE tblTeaCustomes (Id INTEGER PRIMARY KEY, teaCustomesName TEXT, teaCustomesContent TEXT);
INSERT INTO tblTeaCustomes VALUES
 (1, hex('Tapping the table'), hex('A guest taps two fingers on the table to thank the host who pours the tea.')),
 (2, hex('Pouring seven tenths'), hex('A cup is filled only seven tenths full, leaving room for friendship.')),
 (3, hex('Morning tea'), hex('Families meet for morning tea with small dishes and many pots of tea.'));

CREATE TABLE tblTeaHealth (Id INTEGER PRIMARY KEY, teaHealthName TEXT, teaHealthContent TEXT);
INSERT INTO tblTeaHealth VALUES
 (1, hex('Tea and rest'), hex('Strong tea late at night can keep you awake; choose a mild tea in the evening.')),
 (2, hex('Tea after meals'), hex('Wait a while after a meal before drinking strong tea.')),
 (3, hex('Fresh water'), hex('Brew with fresh water and do not drink tea that has stood overnight.'));

CREATE TABLE tblTeaMusic (Id INTEGER PRIMARY KEY, teaMusicTitle TEXT, teaMusicName TEXT, MusicPicture TEXT);
INSERT INTO tblTeaMusic VALUES
 (1, hex('Spring Breeze'), 'spring.mp3', 'music1'),
 (2, hex('Mountain Stream'), 'stream.mp3', 'music2'),
 (3, hex('Moon over the Pond'), 'moon.mp3', 'music3');

CREATE TABLE tblTeaClass (Id INTEGER PRIMARY KEY, teaClassName TEXT, teaClassContent TEXT, teaClassPictures TEXT);
INSERT INTO tblTeaClass VALUES
 (1, hex('Green tea'), hex('Green tea is not fermented. Its leaves are heated soon after picking to keep them green.'), 'green1;green2'),
 (2, hex('Black tea'), hex('Black tea is fully fermented and gives a red cup with a sweet taste.'), 'black1;black2'),
 (3, hex('Oolong tea'), hex('Oolong tea is half fermented, between green and black tea.'), 'oolong1;oolong2'),
 (4, hex('White tea'), hex('White tea is only withered and dried, so its buds keep their white hair.'), 'white1;white2'),
 (5, hex('Yellow tea'), hex('Yellow tea is kept warm and damp for a while, which turns it yellow.'), 'yellow1;yellow2'),
 (6, hex('Dark tea'), hex('Dark tea is aged for years and is often pressed into cakes or bricks.'), 'dark1;dark2');

CREATE TABLE tblTeaSet (Id INTEGER PRIMARY KEY, teaSetName TEXT, teaSetContent TEXT, teaBigPictures TEXT, teaSmallPictures TEXT);
INSERT INTO tblTeaSet VALUES
 (1, hex('Clay tea set'), hex('A clay tea set of purple sand keeps the heat and takes on the taste of the tea over the years.'), 'set1a;set1b', 'set1a_s;set1b_s'),
 (2, hex('Porcelain tea set'), hex('A porcelain tea set is thin and white, so it shows the colour of the tea and gives off the heat quickly.'), 'set2a;set2b', 'set2a_s;set2b_s'),
 (3, hex('Glass tea set'), hex('A glass tea set lets you watch the leaves unfold, which suits green and flower teas.'), 'set3a;set3b', 'set3a_s;set3b_s'),
 (4, hex('Japanese tea set'), hex('A Japanese tea set has a side-handled pot and plain cups, made for green tea.'), 'set4a;set4b', 'set4a_s;set4b_s'),
 (5, hex('Bamboo tea set'), hex('A bamboo tea set holds the tools for the table: scoop, tongs, pick and funnel.'), 'set5a;set5b', 'set5a_s;set5b_s'),
 (6, hex('Metal tea set'), hex('A metal tea set of iron or silver boils the water and keeps it hot for a long time.'), 'set6a;set6b', 'set6a_s;set6b_s');

CREATE TABLE tblTeaPoetryClass (Id INTEGER PRIMARY KEY, ClassName TEXT);
INSERT INTO tblTeaPoetryClass VALUES (1, hex('Songs of spring')), (2, hex('Songs of evening'));

CREATE TABLE tblTeaPoetry (Id INTEGER PRIMARY KEY, classId INTEGER, teaPoetryTitle TEXT, teaPoetryContent TEXT, author TEXT);
INSERT INTO tblTeaPoetry VALUES
 (1, 1, hex('New Leaves'), hex('Green buds' || char(10) || 'in the rain' || char(10) || 'first cup'), hex('Old Wang')),
 (2, 1, hex('Hill Garden'), hex('Mist on hills' || char(10) || 'hands pick' || char(10) || 'the tips'), hex('Li Qing')),
 (3, 2, hex('Lamp Light'), hex('Kettle sings' || char(10) || 'friends stay' || char(10) || 'till late'), hex('Zhang Yun'));

CREATE TABLE tblTeaAssessment (Id INTEGER PRIMARY KEY, TeaTopic TEXT, AnswerA TEXT, AnswerB TEXT, AnswerC TEXT, AnswerD TEXT, AnswerE TEXT, AnswerCorrect TEXT);
INSERT INTO tblTeaAssessment VALUES
 (1, hex('Which tea is not fermented?'), hex('Green tea'), hex('Black tea'), hex('Dark tea'), hex('Oolong tea'), '', hex('A')),
 (2, hex('Which tea is half fermented?'), hex('White tea'), hex('Oolong tea'), hex('Green tea'), '', '', hex('B')),
 (3, hex('Which tea is fully fermented?'), hex('Yellow tea'), hex('Green tea'), hex('Black tea'), hex('White tea'), '', hex('C')),
 (4, hex('Which tea is often pressed into bricks?'), hex('Green tea'), hex('White tea'), hex('Yellow tea'), hex('Dark tea'), '', hex('D')),
 (5, hex('How full is a cup poured?'), hex('Half'), hex('Seven tenths'), hex('Full'), '', '', hex('B')),
 (6, hex('What does tapping the table mean?'), hex('Thank you'), hex('More food'), hex('Hurry up'), hex('Goodbye'), '', hex('A')),
 (7, hex('Which pot keeps heat best?'), hex('Glass'), hex('Paper'), hex('Purple clay'), '', '', hex('C')),
 (8, hex('What evens the strength of the tea?'), hex('Kettle'), hex('Tray'), hex('Lid'), hex('Fair cup'), '', hex('D')),
 (9, hex('Which tea keeps white hair on its buds?'), hex('White tea'), hex('Dark tea'), hex('Black tea'), '', '', hex('A')),
 (10, hex('When is strong tea best avoided?'), hex('Morning'), hex('Late at night'), hex('Noon'), '', '', hex('B')),
 (11, hex('Who found tea in the old story?'), hex('Confucius'), hex('Laozi'), hex('Shennong'), hex('Li Bai'), hex('Du Fu'), hex('C')),
 (12, hex('What was traded for tea bricks?'), hex('Silk'), hex('Salt'), hex('Gold'), hex('Horses'), '', hex('D'));
