-- Shipped database: schema and rows. Each statement ends with a semicolon at the end of a line.
CREATE TABLE app (Id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, token TEXT);
CREATE TABLE dashboard_categories (Id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, color TEXT, paid_content INTEGER);
CREATE TABLE dashboard_items (Id INTEGER PRIMARY KEY AUTOINCREMENT, dashboard_category_id INTEGER, title TEXT, image TEXT, item_type INTEGER, paid_content INTEGER);
CREATE TABLE categories (Id INTEGER PRIMARY KEY AUTOINCREMENT, dashboard_item_id INTEGER, title TEXT);
CREATE TABLE contents (Id INTEGER PRIMARY KEY AUTOINCREMENT, category_id INTEGER, title TEXT, tags TEXT, favorite INTEGER DEFAULT 0, content TEXT, javascript TEXT, css TEXT);
CREATE TABLE tabs (Id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, title TEXT, content TEXT);
CREATE TABLE codes (Id INTEGER PRIMARY KEY AUTOINCREMENT, dashboard_item_id INTEGER, content TEXT);
CREATE TABLE notes (Id INTEGER PRIMARY KEY AUTOINCREMENT, content_id INTEGER, note TEXT);

INSERT INTO app (Id, version, token) VALUES (1, 5, 'prescricoes-token-5');

INSERT INTO dashboard_categories (Id, title, color, paid_content) VALUES (1, 'Clínica geral', '#2E7D32', 0);
INSERT INTO dashboard_categories (Id, title, color, paid_content) VALUES (2, 'Especialidades', '#6A1B9A', 1);

INSERT INTO dashboard_items (Id, dashboard_category_id, title, image, item_type, paid_content) VALUES (1, 1, 'Antibióticos', 'ic_antibioticos', 0, 0);
INSERT INTO dashboard_items (Id, dashboard_category_id, title, image, item_type, paid_content) VALUES (2, 1, 'CID-10', 'ic_cid', 1, 0);
INSERT INTO dashboard_items (Id, dashboard_category_id, title, image, item_type, paid_content) VALUES (3, 1, 'Emergência', 'ic_emergencia', 0, 1);
INSERT INTO dashboard_items (Id, dashboard_category_id, title, image, item_type, paid_content) VALUES (4, 2, 'Pediatria', 'ic_pediatria', 0, 0);

INSERT INTO categories (Id, dashboard_item_id, title) VALUES (1, 1, 'Infecções respiratórias');
INSERT INTO categories (Id, dashboard_item_id, title) VALUES (2, 1, 'Infecções urinárias');
INSERT INTO categories (Id, dashboard_item_id, title) VALUES (3, 3, 'Urgências');
INSERT INTO categories (Id, dashboard_item_id, title) VALUES (4, 4, 'Pediatria geral');

INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (1, 1, 'Amoxicilina', 'amoxicilina antibiótico penicilina', '', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (2, 1, 'Azitromicina', 'azitromicina antibiótico macrolídeo', '<h1>Azitromicina</h1><p>500 mg, via oral, 1 vez ao dia por 3 dias.</p><p><a href="#" onclick="App.openContent(1)">Ver também: Amoxicilina</a></p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (3, 1, 'Pneumonia comunitária', NULL, '<h1>Pneumonia comunitária</h1><p>Amoxicilina 500 mg de 8/8 h por 7 dias.</p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (4, 2, 'Nitrofurantoína', 'nitrofurantoína antibiótico cistite', '<h1>Nitrofurantoína</h1><p>100 mg de 6/6 h por 5 dias.</p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (5, 2, 'Cistite não complicada', 'cistite infecção urinária', '<h1>Cistite não complicada</h1><p>Fosfomicina 3 g em dose única.</p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (6, 3, 'Anafilaxia', 'anafilaxia adrenalina choque', '<h1>Anafilaxia</h1><p>Adrenalina 0,5 mg intramuscular.</p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');
INSERT INTO contents (Id, category_id, title, tags, content, javascript, css) VALUES (7, 4, 'Febre na criança', 'febre dipirona paracetamol', '<h1>Febre na criança</h1><p>Paracetamol 10 a 15 mg/kg por dose.</p>', '<script></script>', '<style>body{font-family:sans-serif;padding:8px}</style>');

INSERT INTO tabs (Id, content_id, title, content) VALUES (1, 1, 'Adulto', '<body><h1>Amoxicilina</h1><p>500 mg, via oral, de 8/8 h por 7 dias.</p></body>');
INSERT INTO tabs (Id, content_id, title, content) VALUES (2, 1, 'Pediátrico', '<body><h1>Amoxicilina</h1><p>50 mg/kg/dia, divididos de 8/8 h.</p></body>');

INSERT INTO codes (Id, dashboard_item_id, content) VALUES (1, 2, 'J18.9 Pneumonia não especificada');
INSERT INTO codes (Id, dashboard_item_id, content) VALUES (2, 2, 'J03.9 Amigdalite aguda');
INSERT INTO codes (Id, dashboard_item_id, content) VALUES (3, 2, 'N39.0 Infecção do trato urinário');
INSERT INTO codes (Id, dashboard_item_id, content) VALUES (4, 2, 'A09 Diarreia e gastroenterite');
